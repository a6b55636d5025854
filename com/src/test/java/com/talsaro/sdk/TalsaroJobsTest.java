package com.talsaro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seltezo.sdk.R;
import com.talsaro.sdk.bean.RoleInfo;
import com.talsaro.sdk.impl.TalsaroSDKImpl;
import com.talsaro.sdk.listener.*;
import com.talsaro.sdk.widget.SyProgressDialog;
import com.talsaro.sdk.widget.SyUpdateDialog;
import com.yaoyue.release.YYReleaseSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.lang.reflect.*;
import java.security.Permission;
import java.util.*;
import java.util.concurrent.Executor;

import standin.server.StandInServer;
import standin.server.TalsaroRoutes;

/**
 * SYSDKManager's server paths for a channel other than sy, run on dytrwy (XYPay shell → SdkManager →
 * the com.yaoyue stand-in) against the talsaro stand-in. The shipped asset names sy: {@link #dytrwy}
 * selects dytrwy through SYSDKManager's statics, as initPlugin would for channel=dytrwy.
 */
@RunWith(RobolectricTestRunner.class)
public class TalsaroJobsTest implements OnLoginListener, OnPaymentListener, OnUserLogoutListener,
        OnSwitchAccountListener {
    static final List<Runnable> background = new ArrayList<Runnable>();
    final List<String> events = new ArrayList<String>();
    Activity host;
    SYSDKManager sdk;

    @Before
    public void setUp() throws Exception {
        host = start();
        sdk = dytrwy(host);
    }

    @After
    public void tearDown() {
        TalsaroRoutes.offerUpdate(null);
        TalsaroRoutes.refuseLogins(null);
        TalsaroRoutes.refuseOrders(null);
    }

    /** Starts the stand-in server and a host activity; AsyncTask work waits for {@link #await}. */
    public static Activity start() throws Exception {
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        background.clear();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                background.add(task);
            }
        });
        set(Class.forName("com.pro.webgame.billing.shell.XYPayManager"), "instance", null);
        set(Class.forName("app.sdk.bridge.SdkManager"), "instance", null);
        set(SYSDKManager.class, "instance", null);
        SYSDKManager.UID = null;
        SYSDKManager.username = null;
        SYSDKManager.isLogout = false;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A new SYSDKManager on channel dytrwy (initPlugin's choice for channel=dytrwy). */
    public static SYSDKManager dytrwy(Activity host) throws Exception {
        return channel(host, new com.talsaro.sdk.dytrwy.TalsaroSDK());
    }

    static SYSDKManager channel(Activity host, TalsaroSDKImpl channel) throws Exception {
        SYSDKManager m = SYSDKManager.getInstance(host);
        SYSDKManager.channel_name = "dytrwy";
        set(SYSDKManager.class, "channel_sdk", channel);
        return m;
    }

    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper and the AsyncTask work until n events arrived (at most 10 s), then idle. */
    public static void await(List<String> events, int n) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!background.isEmpty()) {
                background.remove(0).run();
            } else if (events.size() < n) {
                Thread.sleep(10);
            } else {
                return;
            }
        }
    }

    /** What the yaoyue channel SDK stand-in was asked, in order. */
    public static List<String> channelCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YYReleaseSDK")) {
            calls.add(item.msg);
        }
        return calls;
    }

    void init() throws Exception {
        sdk.init(host);
        await(events, 0);
    }

    void login(String account) throws Exception {
        YYReleaseSDK.setAccount(account);
        int n = events.size();
        sdk.login(host, true, this);
        await(events, n + 1);
    }

    @Test
    public void initWithoutUpdateInitsTheChannel() throws Exception {
        init();
        assertEquals(Arrays.asList("sdkInit"), channelCalls());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void initInitsTheChannelWhenOfflineOrWithoutThePhonePermission() throws Exception {
        String port = System.getProperty("http.proxyPort");
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            init();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        shadowOf((android.telephony.TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        init();
        assertEquals(Arrays.asList("sdkInit", "sdkInit"), channelCalls());
        channel(host, new com.talsaro.sdk.sy.TalsaroSDK());
        SYSDKManager.channel_name = "sy";
        com.seltezo.sdk.YTAppService.dm = null;
        sdk.init(host);
        assertTrue(com.seltezo.sdk.YTAppService.dm.deviceinfo.startsWith("null||android"));
    }

    @Test
    public void initWithUpdateDownloadsAndInstalls() throws Exception {
        TalsaroRoutes.offerUpdate("2.0");
        init();
        assertTrue(channelCalls().isEmpty());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof SyUpdateDialog);
        update.findViewById(R.id.btn_confirm).performClick();
        assertFalse(update.isShowing());
        SyProgressDialog progress = (SyProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        Field downloadId = SYSDKManager.class.getDeclaredField("downloadId");
        downloadId.setAccessible(true);
        DownloadManager.Request request = shadowOf(downloads).getRequest(downloadId.getLong(sdk));
        assertEquals("http://sdkapi.platform.example/extend/download/dytrwy_3001_2.0.apk",
                shadowOf(request).getUri().toString());
        await(events, 0);
        assertEquals("0%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
        View install = progress.findViewById(R.id.btn_install);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        for (int i = 0; i < 300 && install.getVisibility() != View.VISIBLE; i++) {
            await(events, 0);
            Thread.sleep(10);
        }
        assertEquals("下载完成", ((TextView) progress.findViewById(R.id.tv_update_tip)).getText().toString());
        install.performClick();
        await(events, 0);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void loginIsVerifiedByTheServerWhichMayRefuse() throws Exception {
        init();
        login("alice");
        assertTrue(events.get(0), events.get(0).matches("login dytrwy___yyfan-\\d+ \\d{10} [0-9a-f]{32}"));
        assertEquals(events.get(0).split(" ")[1], SYSDKManager.username);
        TalsaroRoutes.refuseLogins("账号已冻结");
        login("alice");
        assertEquals("loginFailure 1001 账号已冻结", events.get(1));
    }

    @Test
    public void aSecondLoginAsAnotherUserIsASwitch() throws Exception {
        sdk.setUserLogoutListener(this);
        init();
        login("alice");
        login("bob");
        assertEquals("logout 0 切换账号成功", events.get(1));
        assertEquals(2, events.size());
    }

    @Test
    public void payPlacesAUnifiedOrderThatTheChannelPays() throws Exception {
        init();
        login("alice");
        YYReleaseSDK.markPaid("dytrwy_G2");
        for (String order : new String[] {"G1", "G2"}) {
            sdk.pay(host, "r1", "Kirito", "3", "6", "s1", "7", "gem", "60 gems", order, this);
            await(events, events.size() + 1);
        }
        List<String> calls = channelCalls();
        assertTrue(calls.get(calls.size() - 1), calls.get(calls.size() - 1).startsWith("doPay order dytrwy_G2: 1 x 7 (gem) for 600"));
        sdk.pay(host, "r1", "Kirito", "3", "6.5", "s1", "7", "gem", "65 gems", "G3", this);
        await(events, 4);
        calls = channelCalls();
        assertTrue(calls.get(calls.size() - 1), calls.get(calls.size() - 1).startsWith("doPay order dytrwy_G3: 1 x 7 (gem) for 650"));
        TalsaroRoutes.refuseOrders("商品已下架");
        sdk.pay(host, "r1", "Kirito", "3", "6", "s1", "7", "gem", "60 gems", "G4", this);
        await(events, 5);
        assertEquals(Arrays.asList("payFailure -1 {\"message\":\"pay failed\",\"data\":\"未支付\"} 6", "paid 6 支付成功",
                "payFailure -1 {\"message\":\"pay failed\",\"data\":\"未支付\"} 6.5", "payFailure 1002 商品已下架 6"), events.subList(1, 5));
    }

    @Test
    public void roleUploadHandsTheServersRoleTimesToTheChannel() throws Exception {
        init();
        login("alice");
        RoleInfo role = new RoleInfo();
        // a role id in local script, which the role-time request sends as it is
        role.setRoleID("剑士1");
        role.setRoleName("Kirito");
        role.setServerID("s1");
        role.setServerName("艾恩葛朗特");
        role.setRoleLevel("3");
        role.setRoleCreateTime("1");
        role.setCreateRole(true);
        sdk.updateGameRoleData(host, role);
        await(events, 0);
        assertTrue(role.getRoleCreateTime(), role.getRoleCreateTime().matches("\\d{10}"));
        assertEquals(role.getRoleCreateTime(), role.getRoleLevelUpTime());
        List<String> calls = channelCalls();
        assertEquals("createRole role 剑士1 (Kirito) level 3, server s1 艾恩葛朗特, zone 1", calls.get(calls.size() - 1));
    }

    @Test
    public void switchAccountIsVerifiedByThePartnerServer() throws Exception {
        final List<OnSwitchAccountListener> given = new ArrayList<OnSwitchAccountListener>();
        sdk = channel(host, (TalsaroSDKImpl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TalsaroSDKImpl.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("setSwitchAccountListener")) {
                            given.add((OnSwitchAccountListener) args[0]);
                        }
                        return null;
                    }
                }));
        sdk.setSwitchAccountListener(this);
        LoginResult bob = new LoginResult();
        bob.username = "bob";
        given.get(0).onSuccess(bob);
        await(events, 1);
        given.get(0).onCancel();
        assertTrue(events.get(0), events.get(0).matches("switch dytrwy___bob \\d{10} [0-9a-f]{32}"));
        assertEquals("dytrwy___bob", SYSDKManager.username);
        assertEquals("switchCancel", events.get(1));
    }

    @Test
    @SuppressWarnings("removal")
    public void exitDialogConfirmExitsThroughTheShellAndCancelDismisses() throws Exception {
        init();
        sdk.exit(host, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(events, 0);
        assertFalse(dialog.isShowing());
        sdk.exit(host, null);
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(events, 0);
            events.add("no exit");
        } catch (SecurityException e) {
            events.add(e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(Arrays.asList("exit 0"), events);
        assertTrue(channelCalls().contains("onSdkExit null"));
    }

    @Override
    public void onLoginSuccess(LoginResult r) {
        events.add("login " + r.username + " " + r.logintime + " " + r.sign);
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        events.add("loginFailure " + code + " " + msg);
    }

    @Override
    public void onPaySuccess(PaymentResult result) {
        events.add("paid " + result.money + " " + result.msg);
    }

    @Override
    public void onPayFailure(int code, String msg, String money) {
        events.add("payFailure " + code + " " + msg + " " + money);
    }

    @Override
    public void onLogoutSuccess(int code, String msg) {
        events.add("logout " + code + " " + msg);
    }

    @Override
    public void onLogoutFailure(int code, String msg) {
        events.add("logoutFailure " + code + " " + msg);
    }

    @Override
    public void onSuccess(LoginResult r) {
        events.add("switch " + r.username + " " + r.logintime + " " + r.sign);
    }

    @Override
    public void onFailure(int code, String msg) {
        events.add("switchFailure " + code + " " + msg);
    }

    @Override
    public void onCancel() {
        events.add("switchCancel");
    }
}
