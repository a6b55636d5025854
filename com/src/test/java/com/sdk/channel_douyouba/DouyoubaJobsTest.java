package com.sdk.channel_douyouba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.res.AssetManager;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.ingcle.yfsdk.*;
import com.ingcle.yfsdk.crash.YFCrashHandler;
import com.ingcle.yfsdk.utils.Constant;
import com.sdk.channel_douyouba.model.UserInfo;
import com.sdk.channel_douyouba.util.DouyoubaApplicationListener;
import com.sdk.channel_douyouba.util.SDKTools;
import com.sdk.channel_douyouba.util.Util;
import com.seltezo.sdk.R;
import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.ui.ChargeActivity;
import com.seltezo.sdk.ui.LoginActivity;
import com.talsaro.sdk.SYSDKManager;
import com.talsaro.sdk.TalsaroJobsTest;
import com.talsaro.sdk.impl.TalsaroSDKImpl;
import com.yaoyue.release.YYReleaseSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.zip.*;

import standin.server.PlatformRoutes;

/**
 * What the framework calls on the douyouba plug-in, through SYSDKManager on channel sy (the seltezo
 * screens) and dytrwy (XYPay shell → SdkManager → the com.yaoyue stand-in), against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DouyoubaJobsTest implements YFListener {
    final List<String> events = new ArrayList<String>();
    final Application app = RuntimeEnvironment.getApplication();
    Activity host;
    DouyoubaGame game;
    String channel;

    @Before
    public void setUp() throws Exception {
        host = TalsaroJobsTest.start();
        new DouyoubaApplicationListener(app).onCreate(app);
        YFSDK.getInstance(host).setSDKParams(null);
        YFSDK.getInstance(host).setLogoutListener(new Tag("channelLogout"));
        UserInfo.recycleInstance();
        com.ingcle.yfsdk.utils.DialogUtil.dismissDialog();
        YTAppService.isLogin = false;
        YTAppService.userinfo = null;
        LoginActivity.switchAccountListener = null;
    }

    /** Inits the plug-in as the framework does, on channel sy (the shipped asset) or dytrwy. */
    void init(String name) throws Exception {
        channel = name;
        if (name.equals("dytrwy")) {
            TalsaroJobsTest.dytrwy(host);
        }
        game = new DouyoubaGame(host);
        game.initSdk(host, this);
        await(1);
        events.clear();
    }

    void await(int n) throws Exception {
        TalsaroJobsTest.await(events, n);
    }

    /**
     * Logs in through the game, the user doing the channel's part (sy: the login screen); with
     * again, the game calls quikLogin while the login runs.
     */
    void login(String account, boolean again) throws Exception {
        int n = events.size();
        YYReleaseSDK.setAccount(account);
        game.login(host, new Tag("login"));
        if (again) {
            game.quikLogin(host, new Tag("quikLogin"));
        }
        if (channel.equals("sy")) {
            com.seltezo.sdk.domain.UserInfo info = new com.seltezo.sdk.domain.UserInfo();
            info.username = account;
            info.password = "pw1234";
            com.seltezo.sdk.util.GetDataImpl.getInstance(host).register(info.buildJson().toString());
            Activity screen = started(LoginActivity.class);
            ((TextView) screen.findViewById(R.id.et_username)).setText(account);
            ((TextView) screen.findViewById(R.id.et_pwd)).setText("pw1234");
            screen.findViewById(R.id.btn_login).performClick();
        }
        await(n + 1);
    }

    Activity started(Class<? extends Activity> type) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        await(0);
        return a;
    }

    @Test
    public void initSdkInstallsTheCrashHandlerFrom111AndForwardsTheActivityCallbacks() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        for (String version : new String[] {"110", "111"}) {
            Thread.setDefaultUncaughtExceptionHandler(null);
            params.put("Ingcle_jh_version_code", version);
            YFSDK.getInstance(host).setSDKParams(new SDKConfigData(params));
            new DouyoubaGame(host).initSdk(host, this);
            events.add(version + " " + (Thread.getDefaultUncaughtExceptionHandler() == YFCrashHandler.getInstance()));
        }
        Thread.setDefaultUncaughtExceptionHandler(before);
        final List<String> calls = new ArrayList<String>();
        Field sdk = SYSDKManager.class.getDeclaredField("channel_sdk");
        sdk.setAccessible(true);
        sdk.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {TalsaroSDKImpl.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        return null;
                    }
                }));
        com.ingcle.yfsdk.ActivityCallbackAdapter callbacks = YFSDK.getInstance(host).getActivityCallback();
        callbacks.onStart();
        callbacks.onRestart();
        callbacks.onResume();
        callbacks.onPause();
        callbacks.onStop();
        callbacks.onActivityResult(1, 2, null);
        callbacks.onNewIntent(null);
        callbacks.onConfigurationChanged(null);
        callbacks.onBackPressed();
        callbacks.onDestroy();
        assertEquals(Arrays.asList("init 初始化成功", "110 false", "init 初始化成功", "111 true"), events);
        assertEquals(Arrays.asList("onStart", "onRestart", "onResume", "onPause", "onStop", "onActivityResult",
                "onNewIntent", "onConfigurationChanged", "onBackPressed", "exit", "onDestroy"), calls);
    }

    @Test
    public void loginIsTheChannelsThenThePlatformsOnEachChannel() throws Exception {
        for (String name : new String[] {"sy", "dytrwy"}) {
            setUp();
            init(name);
            String account = name + System.nanoTime() % 1000000;
            login(account, true);
            await(0);
            assertEquals(1, events.size());
            assertTrue(events.get(0), events.get(0).matches("login \\d+ 1 1 1 [0-9a-f]{32}"));
            UserInfo user = UserInfo.getInstance();
            assertEquals(SYSDKManager.username, user.getUsername());
            assertTrue(user.toStatJson().toString(), user.toStatJson().toString().contains(user.getPlayer_token()));
        }
        login(null, false);
        assertEquals(Arrays.asList("login", "login failure 2 渠道登录失败"), heads());
    }

    @Test
    public void gameDataUploadReportsToThePlatformAndUpdatesTheChannel() throws Exception {
        for (String name : new String[] {"sy", "dytrwy"}) {
            setUp();
            init(name);
            login(name + System.nanoTime() % 1000000, false);
            for (int type : new int[] {2, 3}) {
                RoleParams role = new RoleParams();
                role.setRoleid("r1");
                role.setRoleName("Kirito");
                role.setServerId("s1");
                role.setServerName("艾恩葛朗特");
                role.setDataType(type);
                game.gameDataUpload(host, 0, role, new Tag("role"));
                await(events.size() + 1);
            }
            assertEquals(Arrays.asList("login", "role 角色 Kirito 已更新", "role 角色 Kirito 已更新"), heads());
        }
        List<String> calls = TalsaroJobsTest.channelCalls();
        assertTrue(calls.get(calls.size() - 2).startsWith("createRole role r1"));
        assertTrue(calls.get(calls.size() - 1).startsWith("setGameInfo role r1"));
    }

    @Test
    public void payOrdersPaysChecksAndReportsTheMoney() throws Exception {
        init("sy");
        login("sy" + System.nanoTime() % 1000000, false);
        PayParams cancelled = order("cp0");
        new DouyoubaPay(host).pay(host, cancelled, new Tag("pay"));
        placed(cancelled);
        started(ChargeActivity.class).onBackPressed();
        await(2);
        assertEquals("pay failure -1 用户取消充值！", events.get(1));

        setUp();
        init("dytrwy");
        login("alice", false);
        PayParams unpaid = order("cp1"), unchecked = order("cp2"), paid = order("cp3");
        for (PayParams order : new PayParams[] {unpaid, unchecked, paid}) {
            new DouyoubaPay(host).pay(host, order, new Tag("pay"));
            placed(order);
            if (order != unpaid) {
                YYReleaseSDK.markPaid("dytrwy_" + order.getOrderId());
            }
            if (order == paid) {
                PlatformRoutes.markPaid(order.getOrderId());
            }
            await(events.size() + 1);
        }
        assertEquals("cp3", paid.getExtension());
        assertEquals("0", paid.getVipLevel());
        assertEquals("1", paid.getRoleLevel());
        assertEquals(Arrays.asList("login", "pay failure -1 {\"message\":\"pay failed\",\"data\":\"未支付\"}", "pay failure 300 订单未支付",
                "pay 支付成功"), heads());
        for (int i = 0; i < 500 && !logged("充值 6.9"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(logged("\"msg\":\"角色 Kirito 已更新，充值 6.9\""));
        assertEquals(paid.getOrderId(), PayParams.getPayParams().getOrderId());
        PayParams free = order("cp4");
        free.setPrice(0);
        new DouyoubaPay(host).pay(host, free, new Tag("pay"));
        await(5);
        assertEquals("pay failure 400 订单金额错误", events.get(4));
        PayParams unheard = order("cp5");
        new com.sdk.channel_douyouba.pay.NetUtil().setModle(unheard).dowork(host, null);
        assertTrue(placed(unheard).getOrderId().startsWith("DY"));
    }

    @Test
    public void logoutOnTheServerThenTheChannelWhichTheGameHears() throws Exception {
        for (String name : new String[] {"sy", "dytrwy"}) {
            setUp();
            init(name);
            login(name + System.nanoTime() % 1000000, false);
            UserInfo user = UserInfo.getInstance();
            String token = user.getPlayer_token();
            user.setPlayer_token("stale");
            game.logout(host, new Tag("logout"));
            await(2);
            assertTrue(user == UserInfo.getInstance() && user.getPlayer_id() != null);
            user.setPlayer_token(token);
            game.logout(host, new Tag("logout"));
            await(4);
            assertNull(UserInfo.getInstance().getPlayer_id());
            assertEquals(Arrays.asList("login", "logout", "logout", "channelLogout"), heads());
        }
    }

    @Test
    public void exitGameAndBackPressEachCallOneListener() throws Exception {
        init("sy");
        game.exitGame(host, new Tag("exitGame"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        YFSDK.getInstance(host).getActivityCallback().onBackPressed();
        ShadowDialog.getLatestDialog().cancel();
        await(0);
        assertEquals(Arrays.asList("exitGame", "exitGameCallback"), events);
    }

    @Test
    public void applicationListenerAndHelpersReadTheManifestAndAssets() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.metaData = new Bundle();
        game.applicationInfo.metaData.putInt("INGCLE_APPID", 11);
        game.applicationInfo.metaData.putString("INGCLE_CLIENTKEY", "key");
        shadowOf(app.getPackageManager()).installPackage(game);
        Util.channelConfigMap = null;
        new DouyoubaApplicationListener(app).onCreate(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.game";
            }
        });
        assertEquals("com.example.game.MainActivity", Util.channelConfigMap.get("main_activity_yf"));
        assertEquals(Arrays.asList("11", "-1", "0", "key"),
                Arrays.asList(Constant.APPID, Constant.GAMEID, Constant.CLIENTID, Constant.CLIENTKEY));
        File apk = new File(app.getCacheDir(), "assets.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/plugins.xml"));
        zip.write("<plugins><plugin name=\"DouyoubaGame\" type=\"1\"/><plugin name=\"DouyoubaPay\" type=\"2\"/></plugins>".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("assets/game.properties"));
        zip.write("title=逗游\n".getBytes("UTF-8"));
        zip.close();
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Context own = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        Map<Integer, String> plugins = SDKTools.getComponents(own, "plugins.xml");
        assertEquals("{1=DouyoubaGame, 2=DouyoubaPay}", plugins.toString());
        assertEquals("逗游", SDKTools.getAssetPropConfig(own, "game.properties").get("title"));
        assertTrue(SDKTools.getAssetConfigs(own, "plugins.xml").startsWith("<plugins>"));
        assertNull(SDKTools.getAssetPropConfig(own, "missing.properties"));
        assertNull(SDKTools.getComponents(own, "missing.xml"));

        DouyoubaGame plugin = new DouyoubaGame(host);
        assertEquals(Arrays.asList(true, true, true, true, false, false, false),
                Arrays.asList(plugin.isSupportMethod("login"), plugin.isSupportMethod("gameDataUpload"),
                        plugin.isSupportMethod("logout"), plugin.isSupportMethod("exitGame"),
                        plugin.isSupportMethod("Login"), plugin.isSupportMethod("pay"), plugin.isSupportMethod(null)));
        assertTrue(new DouyoubaPay(host).isSupportMethod("anything"));
    }

    /** Waits until the platform placed the order (its id is set on the order). */
    static PayParams placed(PayParams order) throws Exception {
        for (int i = 0; i < 1000 && order.getOrderId() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return order;
    }

    boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("channel_douyouba")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static PayParams order(String cpOrderId) {
        PayParams order = new PayParams();
        order.setCpOrderId(cpOrderId);
        order.setPrice(6.9);
        order.setProductId("7");
        order.setProductName("gem");
        order.setProductdesc("60 gems");
        order.setRoleId("r1");
        order.setRoleName("Kirito");
        order.setServerId("s1");
        order.setServerName("艾恩葛朗特");
        return order;
    }

    /** The events, a login success cut to "login". */
    List<String> heads() {
        List<String> heads = new ArrayList<String>();
        for (String e : events) {
            heads.add(e.matches("login \\d+ .*") ? "login" : e);
        }
        return heads;
    }

    /** Records each result of the game's listeners as "tag result". */
    class Tag implements YFListener.LoginListener, YFListener.PayListener, YFListener.Listener,
            YFListener.CommonListener {
        final String tag;

        Tag(String tag) {
            this.tag = tag;
        }

        @Override
        public void succeed(LoginResult r) {
            events.add(tag + " " + r.getPlayerId() + " " + r.getChannelId() + " " + r.getAgent() + " "
                    + r.getGameId() + " " + r.getToken());
        }

        @Override
        public void succeed(String msg) {
            events.add(tag + " " + msg);
        }

        @Override
        public void failure(int code, String msg) {
            events.add(tag + " failure " + code + " " + msg);
        }

        @Override
        public void callback() {
            events.add(tag);
        }
    }

    @Override
    public void initCallback(String msg) {
        events.add("init " + msg);
    }

    @Override
    public void exitGameCallback() {
        events.add("exitGameCallback");
    }
}
