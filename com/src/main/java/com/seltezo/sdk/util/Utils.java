/*
 * Static helpers for the SDK: dp/px conversion, exact decimal division and amount scaling, reading
 * the app version, reading channel tags from entry names inside the installed APK, and loading
 * app, game and agent IDs into the static fields of YTAppService. The IDs come either from
 * manifest meta-data (getGameAndAppId, which also consults getChannel) or by reflection
 * (reflectGameAndAppId). Both methods write the same YTAppService fields, so whichever runs last
 * decides their values. The rest are stand-alone WebView, regex and layout helpers; isPhone builds
 * on isMatch.
 */
package com.seltezo.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.talsaro.sdk.utils.SyLogUtil;
import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.floatwindow.FloatViewImpl;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utils {
    private static final String TAG = "Util";

    public Utils() {
    }

    /**
     * CookieSyncManager.createInstance must run before CookieSyncManager.getInstance, which
     * otherwise throws IllegalStateException. After the cookies are wiped and synced, the WebView
     * loses its clients and JavaScript, and clearCache(true) also deletes the on-disk cache files.
     */
    public static void clearCookieCache(Context context, WebView mWebView) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearCache(true);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest; e.g. density 1.5 and
        // 10dp gives 15.0 + 0.5 = 15.5, which truncates to 15.
        return (int)(dpValue * scale + 0.5F);
    }

    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            // Building the BigDecimal from Double.toString keeps the short decimal form (0.1 stays
            // 0.1 rather than its long binary expansion). For example div(10, 3, 2) gives 3.33. A
            // zero divisor makes BigDecimal.divide throw ArithmeticException.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    public static String formatAmountToCents(int amount) {
        BigDecimal b1 = new BigDecimal(amount);
        BigDecimal b2 = new BigDecimal(100);
        // The product of two integer BigDecimals already has scale 0, so setScale(0) needs no
        // rounding, and longValue keeps large products from overflowing int; e.g. 12 becomes
        // "1200".
        return String.valueOf(b1.multiply(b2).setScale(0).longValue());
    }

    public static String formatAmountToJiao(int amount) {
        BigDecimal b1 = new BigDecimal(amount);
        BigDecimal b2 = new BigDecimal(10);
        // Same as formatAmountToCents with a factor of 10; e.g. 12 becomes "120".
        return String.valueOf(b1.multiply(b2).setScale(0).longValue());
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            SyLogUtil.i("versionName:" + versionName + ",versionCode:" + packageInfo.versionCode);
            // A null or empty versionName ends as "", so callers always get a non-null string,
            // including when the package lookup throws.
            if (versionName == null || versionName.length() <= 0) {
                versionName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Scans the APK as a zip for the first entry starting with META-INF/gamechannel and returns
     * the text after its first underscore. For example META-INF/gamechannel_1234 splits into
     * ["META-INF/gamechannel", "1234"] and yields "1234". With no match, ret stays "", which
     * splits into one element, so the method returns "".
     */
    public static String getChannel(Context context) {
        String ret = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                if (entryName.startsWith("META-INF/gamechannel")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    // Closing in finally releases the zip handle whether the scan found a match,
                    // broke out early or threw.
                    zipFile.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }

        }

        String[] entryNames = ret.split("_");
        return entryNames != null && entryNames.length >= 2 ? entryNames[1] : "";
    }

    /**
     * The prefix itself contains underscores, so META-INF/dy_channel_version_7 splits into
     * ["META-INF/dy", "channel", "version", "7"] and index 3 gives "7". A missing entry yields "".
     */
    public static String getChannelVersion(Context context) {
        String ret = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                if (entryName.startsWith("META-INF/dy_channel_version_")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }

        }

        String[] entryNames = ret.split("_");
        return entryNames != null && entryNames.length >= 4 ? entryNames[3] : "";
    }

    public static void getGameAndAppId(Context context) {
        PackageManager packageManager = context.getPackageManager();

        try {
            // The channel read from the APK is fetched before the meta-data so that, when it is
            // non-empty, it can override the manifest agent value below.
            String channel = getChannel(context);
            Bundle metaData = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // Bundle.getInt returns 0 for a missing key, so an absent DY_APPID or SY_GAMEID
                // becomes the string "0".
                YTAppService.appid = metaData.getInt("DY_APPID") + "";
                YTAppService.gameid = metaData.getInt("SY_GAMEID") + "";
                YTAppService.agentid = metaData.getString("DY_AGENT");
                // A numeric manifest value is stored as an int, so getString gives null for it; in
                // that case the agent is read again with getInt.
                if (TextUtils.isEmpty(metaData.getString("DY_AGENT"))) {
                    YTAppService.agentid = String.valueOf(metaData.getInt("DY_AGENT"));
                }

                if (channel != null && !"".equals(channel)) {
                    YTAppService.agentid = channel;
                }

                // The logout entry of the float window is shown unless the manifest sets
                // DY_LOGOUT_VISIBLE to false. When metaData is null, no field is changed.
                FloatViewImpl.float_logout_visible = metaData.getBoolean("DY_LOGOUT_VISIBLE", true);
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static String getOrderId() {
        // The ID is the wall-clock time in milliseconds, so two calls within the same millisecond
        // return the same string.
        long mCurrentTime = System.currentTimeMillis();
        return mCurrentTime + "";
    }

    public static String getRandom16() {
        Random rd = new Random();
        // The first digit is drawn from 1 to 9 and the next fifteen from 0 to 9, so the result
        // always has exactly 16 digits with no leading zero.
        String digits = "" + (rd.nextInt(9) + 1);

        for (int rand = 0; rand < 15; ++rand) {
            digits = digits + rd.nextInt(10);
        }

        BigInteger number = new BigInteger(digits);
        System.out.println(number);
        return number.toString();
    }

    public static String getUserUa(Context context) {
        // A throwaway WebView is created only to read the default user-agent string and is
        // destroyed right after. Like any WebView, it must be created on the UI thread.
        WebView webView = new WebView(context);
        webView.layout(0, 0, 0, 0);
        String userAgent = webView.getSettings().getUserAgentString();
        webView.destroy();
        MgLog.msg(userAgent);
        return userAgent;
    }

    public static boolean isMatch(String regex, String orginal) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(orginal);
        // find() succeeds on a match anywhere in the input, so a pattern has to use ^ and $ to
        // require a full match, as isPhone does.
        return m.find();
    }

    public static boolean isPhone(String tel) {
        // Accepts exactly 11 digits: 1, then one of 3, 4, 5, 7 or 8, then nine more digits; e.g.
        // "13800000000" matches and "12800000000" does not.
        String reg = "^1[34578]{1}[0-9]{9}$";
        return isMatch(reg, tel);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px; e.g. density 2.0 and 75px gives 37.5 + 0.5 = 38.
        return (int)(pxValue / scale + 0.5F);
    }

    /**
     * Loads the named config class, looks up three declared methods that each take a Context,
     * creates an instance with the no-argument constructor and casts each result to String. Any of
     * the caught exceptions is only printed. Because the fields are assigned one by one, a failure
     * in a later call leaves the earlier assignments in place.
     */
    public static void reflectGameAndAppId(Context context) {
        try {
            Class<?> configClass = Class.forName("com.tiantianwan.game.sdk.TTWconfig");
            Method m_gameId = configClass.getDeclaredMethod("getGameId", new Class[]{Context.class});
            m_gameId.setAccessible(true);
            Method m_appId = configClass.getDeclaredMethod("getAppId", new Class[]{Context.class});
            m_appId.setAccessible(true);
            Method m_agent = configClass.getDeclaredMethod("getAgent", new Class[]{Context.class});
            m_agent.setAccessible(true);
            Object config = configClass.newInstance();
            YTAppService.gameid = (String) m_gameId.invoke(config, new Object[]{context});
            YTAppService.appid = (String) m_appId.invoke(config, new Object[]{context});
            YTAppService.agentid = (String) m_agent.invoke(config, new Object[]{context});
            MgLog.msg("反射获取的tiantianwan_____>appid：" + YTAppService.appid + "    gameid:" + YTAppService.gameid);
            MgLog.msg("agentid:" + YTAppService.agentid);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public static void setLayout(View v, int x, int y) {
        // The current params are copied so the view keeps its width and height. The right and
        // bottom margins are set from x plus width and y plus height.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
        margin.setMargins(x, y, x + margin.width, y + margin.height);
        // The result is a RelativeLayout.LayoutParams, so the view's parent is expected to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        v.setLayoutParams(layoutParams);
    }
}
