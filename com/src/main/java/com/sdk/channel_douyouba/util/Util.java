/*
 * Gathers helpers for the channel SDK. getGameAndAppId copies app, game and client ids from the
 * manifest meta-data into the framework's Constant fields, and channelConfigMap holds the channel
 * properties read at startup. The other methods build order ids and random numbers, read the
 * WebView user agent, check for installed apps and show network failure toasts.
 */
package com.sdk.channel_douyouba.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ingcle.yfsdk.net.NetResultCode;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 
 * @Description 初始化信息等
 * 
 */
public class Util {
    private static final String TAG = "Util";

    /**
     * Filled by DouyoubaApplicationListener.onCreate from channel_config_yf.properties and read by
     * the splash activity; null if that asset could not be read.
     */
    public static Map<String, String> channelConfigMap;

    /**
     * @Description: 获取GameId appId
     */
    public static boolean getGameAndAppId(Context context) {
	boolean isSuccess = false;
	PackageManager packageManager = context.getPackageManager();
	try {
	    ApplicationInfo applicationInfo = packageManager
		    .getApplicationInfo(context.getPackageName(),
			    PackageManager.GET_META_DATA);
	    Bundle bundle = applicationInfo.metaData;
	    if (null != bundle) {
		// A missing or zero INGCLE_APPID or INGCLE_GAMEID becomes "-1", while a missing client id
		// becomes "0"; for example GAMEID 0 gives "-1".
		com.ingcle.yfsdk.utils.Constant.APPID = (bundle.getInt("INGCLE_APPID") == 0 ? -1
			: bundle.getInt("INGCLE_APPID")) + "";
		com.ingcle.yfsdk.utils.Constant.GAMEID = (bundle.getInt("INGCLE_GAMEID") == 0 ? -1
			: bundle.getInt("INGCLE_GAMEID")) + "";
		com.ingcle.yfsdk.utils.Constant.CLIENTID = bundle.getInt("INGCLE_CLIENTID") + "";
		com.ingcle.yfsdk.utils.Constant.CLIENTKEY = bundle.getString("INGCLE_CLIENTKEY");
		// True only when the manifest has a meta-data bundle; otherwise the fields are left
		// unchanged.
		isSuccess = true;
	    }
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}
	return isSuccess;
    }

    /*
     * @Description: 获取订单Id
     */
    public static String getOrderId() {
	long time = System.currentTimeMillis();
	// The current time in milliseconds as a decimal string, so two calls in the same millisecond
	// return the same id.
	return time + "";
    }

    /**
     * @Description: 获得16位的无符号随机数
     */
    public static String getRandom16() {
	Random rand = new Random();
	// The first digit is 1 to 9 and the next 15 are 0 to 9, so the result always has exactly 16
	// digits with no leading zero.
	String str = (rand.nextInt(9) + 1) + "";
	for (int i = 0; i < 15; i++) {
	    str += rand.nextInt(10);
	}
	BigInteger big = new BigInteger(str);
	System.out.println(big);
	return big.toString();
    }

    public static String getUserUa(Context context) {
	WebView webView = new WebView(context);
	webView.layout(0, 0, 0, 0);
	WebSettings settings = webView.getSettings();
	String ua = settings.getUserAgentString();
	Logger.msg(ua);
	return ua;
    }
    
    /**
     * @description 判断qq是否可用
     */
    public static boolean isQQClientAvailable(Context context) {
	final PackageManager packageManager = context.getPackageManager();
	List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
	if (pinfo != null) {
	    // Scans the installed packages for one fixed package name and stops at the first match.
	    for (int i = 0; i < pinfo.size(); i++) {
		String pn = pinfo.get(i).packageName;
		if (pn.equals("com.tencent.mobileqq")) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * 判断微信是否可用
     */
    public static boolean isWeixinAvilible(Context context) {
	final PackageManager packageManager = context.getPackageManager();
	// 获取所有已安装程序的包信息
	List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
	if (pinfo != null) {
	    for (int i = 0; i < pinfo.size(); i++) {
		String pn = pinfo.get(i).packageName;
		if (pn.equals("com.tencent.mm")) {
		    return true;
		}
	    }
	}
	return false;
    }
    
    public static void showNetFailToast(Context context,String bkstr,NetResultCode resultCode) {
	// A null result, or a null or empty message, falls back to bkstr as a short toast; a server
	// message is logged and shown as a long toast.
	if (resultCode == null || resultCode.msg == null || resultCode.msg.equals("")) {
	    Toast.makeText(context, bkstr, Toast.LENGTH_SHORT).show();
	}else {
	    Logger.msg(resultCode.msg);
	    Toast.makeText(context, resultCode.msg, Toast.LENGTH_LONG).show();
	}
    }

}
