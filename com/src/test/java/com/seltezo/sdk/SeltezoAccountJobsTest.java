package com.seltezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.seltezo.sdk.floatwindow.FloatWebActivity;
import com.seltezo.sdk.ui.LoginActivity;
import com.seltezo.sdk.util.GetDataImpl;
import com.talsaro.sdk.bean.RoleInfo;
import com.talsaro.sdk.listener.LoginResult;
import com.talsaro.sdk.listener.OnExitListener;
import com.talsaro.sdk.listener.OnLoginListener;
import com.talsaro.sdk.listener.OnPaymentListener;
import com.talsaro.sdk.listener.OnSwitchAccountListener;
import com.talsaro.sdk.listener.OnUserLogoutListener;
import com.talsaro.sdk.listener.PaymentResult;
import com.talsaro.sdk.sy.TalsaroSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.server.SeltezoRoutes;
import standin.server.StandInServer;

/** Channel sy's account jobs, driven as SYSDKManager drives sy.TalsaroSDK, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SeltezoAccountJobsTest extends SeltezoJobs {

    @Test
    public void loginOnTheLoginScreen() {
        String user = newAccount("pw1234");
        Activity login = login(user, "pw1234");
        assertTrue(events.get(0), events.get(0).matches("login " + user + " [0-9a-f]{32} \\d{10} [0-9a-f]{32}"));
        assertEquals(1, events.size());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() {
        String user = newAccount("pw1234");
        Activity login = login(user, "wrong1");
        assertEquals("密码错误", toast());
        login(login, "", "pw1234");
        assertEquals("请输入账号", toast());
        type(login, R.id.et_username, user);
        type(login, R.id.et_pwd, "");
        click(login, R.id.btn_login);
        assertTrue(background.isEmpty());
        assertEquals("请输入密码", toast());
        assertTrue(events.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void switchAccountLogsInOrRegistersAnotherAndBackCancels() {
        String first = newAccount("pw1234"), second = newAccount("pw5678");
        login(first, "pw1234");
        sdk.setSwitchAccountListener(this);
        assertTrue(login(second, "pw5678").isFinishing());
        Activity screen = showLogin();
        click(screen, R.id.tv_register);
        type(screen, R.id.et_code, "sw" + second);
        type(screen, R.id.et_pwd, "pw9999");
        click(screen, R.id.btn_game_in);
        pump();
        showLogin().onBackPressed();
        assertEquals(Arrays.asList("login " + first, "switch " + second, "switch sw" + second, "switchCancel"), heads());
    }

    @Test
    public void registerByPhoneByAccountAndOneKey() {
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        Activity screen = showLogin();
        click(screen, R.id.btn_phoneRegister);
        type(screen, R.id.et_username, phone);
        click(screen, R.id.btn_sendcode_register);
        pump();
        type(screen, R.id.et_code, "000000".equals(SeltezoRoutes.smsCode(phone)) ? "111111" : "000000");
        type(screen, R.id.et_pwd, "pw1234");
        click(screen, R.id.btn_game_in);
        pump();
        assertEquals("验证码错误", toast());
        type(screen, R.id.et_code, SeltezoRoutes.smsCode(phone));
        click(screen, R.id.btn_game_in);
        pump();
        assertTrue(screen.isFinishing());

        String account = "acc" + System.nanoTime() % 1000000;
        screen = showLogin();
        click(screen, R.id.tv_register);
        type(screen, R.id.et_code, account);
        type(screen, R.id.et_pwd, "pw1234");
        click(screen, R.id.btn_game_in);
        pump();

        screen = showLogin();
        click(screen, R.id.tv_register);
        click(screen, R.id.btn_sendcode_register);
        pump();
        String made = text(screen, R.id.et_code);
        assertTrue(made, made.matches("yt\\d{6}"));
        type(screen, R.id.et_pwd, "pw1234");
        click(screen, R.id.btn_game_in);
        pump();
        assertEquals(Arrays.asList("login " + phone, "login " + account, "login " + made), heads());
    }

    @Test
    public void userAgreementBackAndBackOnTheLoginScreen() {
        Activity screen = showLogin();
        click(screen, R.id.tv_user_aggrement);
        assertNotNull(screen.findViewById(R.id.wv_content));
        click(screen, R.id.iv_back);
        assertNotNull(screen.findViewById(R.id.btn_login));
        screen.onBackPressed();
        assertEquals(Arrays.asList("loginFailure 0 取消登录"), events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void realNameForcedAfterRegisterAndOptionalAfterLogin() {
        SeltezoRoutes.realNameRule(1);
        String registered = "rn" + System.nanoTime() % 1000000;
        Activity screen = showLogin();
        click(screen, R.id.tv_register);
        type(screen, R.id.et_code, registered);
        type(screen, R.id.et_pwd, "pw1234");
        click(screen, R.id.btn_game_in);
        pump();
        assertTrue(events.isEmpty());
        Dialog certificate = dialog();
        assertEquals(View.GONE, certificate.findViewById(R.id.btn_close).getVisibility());
        verify(certificate, "张三", "123");
        assertEquals("实名认证失败,请重试!", toast());
        verify(certificate, "张三", "11010519491231002X");
        assertTrue(screen.isFinishing());

        SeltezoRoutes.realNameRule(2);
        String user = newAccount("pw1234");
        screen = login(user, "pw1234");
        click(dialog(), R.id.btn_close);
        assertEquals(Arrays.asList("loginFailure 0 姓名或身份证号码有误", "login " + registered, "login " + user), heads());
        assertTrue(screen.isFinishing());
        events.clear();
        login(registered, "pw1234");
        assertEquals(Arrays.asList("login " + registered), heads());
    }

    @Test
    public void floatWindowItemsAndItsLogout() {
        String user = newAccount("pw1234");
        login(user, "pw1234");
        String[][] items = {{"float_item_user_lay", "用户中心", "http://api.vendor.example/cysdkfloat/user.php?gameid="},
                {"float_item_gift_lay", "福利中心", "http://api.vendor.example/cysdkfloat/giftList.php?gameid="},
                {"float_item_server_lay", "客服中心", "http://api.vendor.example/cysdkfloat/kefu.php"},
                {"float_item_bbs_lay", "论坛", "http://forum.vendor.example/forum.php?gameid="}};
        for (String[] item : items) {
            floatView().findViewById(id(item[0])).performClick();
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(item[2]));
            assertEquals(item[1], text(next(FloatWebActivity.class), R.id.tv_charge_title));
        }
        assertNull(started());
        floatView().findViewById(R.id.float_item_user_out).performClick();
        click(dialog(), R.id.btn_exit);
        pump();
        assertNull(YTAppService.userinfo);

        login(user, "pw1234");
        GetDataImpl.getInstance(host).loginOut(YTAppService.userinfo.outInfoToJson().toString());
        floatView().findViewById(R.id.float_item_user_out).performClick();
        click(dialog(), R.id.btn_exit);
        pump();
        assertEquals(Arrays.asList("login " + user, "logout 1 用户退出登录成功", "login " + user, "logoutFailure -1 用户退出登录失败"), heads());
    }

    @Test
    public void exitDialogExitsOrGoesBack() {
        sdk.exit(host, this);
        click(dialog(), R.id.btn_exit);
        pump();
        assertEquals(Arrays.asList("exit"), events);
        assertTrue(host.isFinishing());
        sdk.exit(host, this);
        dialog().onBackPressed();
        pump();
        assertEquals(Arrays.asList("exit", "exitFailure"), events);
    }

    @Test
    public void gameRoleInfoReachesTheServer() throws Exception {
        String user = newAccount("pw1234");
        login(user, "pw1234");
        assertEquals(0, GetDataImpl.getInstance(host).isCanGetGift(YTAppService.appid, YTAppService.gameid, user).code);
        RoleInfo role = new RoleInfo();
        role.setServerID("s1");
        role.setRoleID("r1");
        role.setRoleName("剑客");
        role.setCreateRole(true);
        sdk.updateGameRoleData(host, role);
        for (int i = 0; i < 100 && GetDataImpl.getInstance(host).isCanGetGift(YTAppService.appid, YTAppService.gameid, user).code != 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, GetDataImpl.getInstance(host).isCanGetGift(YTAppService.appid, YTAppService.gameid, user).code);
    }

    @Test
    public void requestsFailingOnTheNetworkAnswerNoResult() throws Exception {
        String user = newAccount("pw1234");
        login(user, "pw1234");
        GetDataImpl data = GetDataImpl.getInstance(host);
        List<Callable<Object>> requests = Arrays.<Callable<Object>>asList(
                () -> data.setGameRoleInfo("s1", "一区", "剑客", "r1", "0", "0", "1", "", "0", true),
                () -> data.getCodeByinfoid(null, "1"), () -> data.getGameDetail(YTAppService.appid, "1"), () -> data.getGameGiftItems(),
                () -> data.changeTTB("ptb", 6, "", YTAppService.appid, "", user, "r1", "剑客", "10", "s1", YTAppService.gameid, "元宝", "", "", ""),
                () -> data.queryDiscountedPrice(6, user, YTAppService.gameid));
        List<Object> answers = new ArrayList<Object>();
        String port = System.setProperty("http.proxyPort", "1");
        try {
            for (Future<Object> answer : Executors.newCachedThreadPool().invokeAll(requests)) {
                answers.add(answer.get());
            }
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(Arrays.asList(null, null, null, null, null, false), answers);
    }

    @Test
    public void logoutThenRecycle() {
        String user = newAccount("pw1234");
        login(user, "pw1234");
        sdk.logout();
        pump();
        sdk.logout();
        assertEquals(Arrays.asList("login " + user, "logout 1 用户退出登录成功", "logoutFailure -1 用户未登录"), heads());
        assertNull(floatView());
        login(user, "pw1234");
        sdk.exit(host, this);
        Dialog exit = dialog();
        sdk.onDestroy();
        assertFalse(exit.isShowing());
        assertNull(floatView());
    }

    @Test
    public void queryRealNameVerify() {
        String user = newAccount("pw1234");
        login(user, "pw1234");
        sdk.queryRealNameVerify(user, this);
        Dialog certificate = dialog();
        verify(certificate, "李四", "110105194912310021");
        assertFalse(certificate.isShowing());
        sdk.queryRealNameVerify(user, this);
        click(dialog(), R.id.btn_close);
        assertEquals(Arrays.asList("login " + user, "verify 1 实名认证成功", "verify 0 取消实名认证"), heads());
    }
}

/** The host activity, the sy channel, the game's listeners, and the pump that runs the SDK's background work. */
abstract class SeltezoJobs implements OnLoginListener, OnPaymentListener, OnSwitchAccountListener, OnUserLogoutListener,
        OnExitListener, com.seltezo.sdk.domain.OnVerifyListener {
    final List<String> events = new ArrayList<String>();
    final List<Runnable> background = new ArrayList<Runnable>();
    Activity host;
    TalsaroSDK sdk;
    static int accounts;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                background.add(task);
            }
        });
        YTAppService.isLogin = false;
        YTAppService.userinfo = null;
        YTAppService.orderId = null;
        LoginActivity.switchAccountListener = null;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new TalsaroSDK();
        sdk.init(host);
        sdk.setUserLogoutListener(this);
    }

    @After
    public void tearDown() {
        SeltezoRoutes.realNameRule(0);
        sdk.onDestroy();
    }

    /** Runs the queued background work and the main looper until both are idle. */
    void pump() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (background.isEmpty()) {
                return;
            }
            background.remove(0).run();
        }
    }

    /** Fills the certificate dialog's second step and confirms. */
    void verify(Dialog certificate, String name, String id) {
        if (certificate.findViewById(R.id.ll_verify).getVisibility() != View.VISIBLE) {
            click(certificate, R.id.btn_confirm);
        }
        ((TextView) certificate.findViewById(R.id.et_real_name)).setText(name);
        ((TextView) certificate.findViewById(R.id.et_id_no)).setText(id);
        click(certificate, R.id.btn_confirm);
        pump();
    }

    /** A new account, registered on the server through the SDK's own register request. */
    String newAccount(String password) {
        String user = "user" + System.nanoTime() % 100000000 + accounts++;
        com.seltezo.sdk.domain.UserInfo info = new com.seltezo.sdk.domain.UserInfo();
        info.username = user;
        info.password = password;
        assertEquals(1, GetDataImpl.getInstance(host).register(info.buildJson().toString()).code);
        return user;
    }

    /** Logs in on a new login screen, which is returned. */
    Activity login(String user, String password) {
        return login(showLogin(), user, password);
    }

    Activity login(Activity screen, String user, String password) {
        type(screen, R.id.et_username, user);
        type(screen, R.id.et_pwd, password);
        click(screen, R.id.btn_login);
        pump();
        return screen;
    }

    /** The events, each login cut to its user name. */
    List<String> heads() {
        List<String> heads = new ArrayList<String>();
        for (String e : events) {
            heads.add(e.startsWith("login ") ? e.substring(0, e.indexOf(' ', 6)) : e);
        }
        return heads;
    }

    /** The float window's layout in the window manager, or null. */
    static View floatView() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.iv_float) != null) {
                return v;
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.seltezo.sdk");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    Activity showLogin() {
        sdk.login(host, true, this);
        return next(LoginActivity.class);
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    <T extends Activity> T next(Class<T> type) {
        return next(type, started());
    }

    <T extends Activity> T next(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        pump();
        return activity;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Override
    public void onLoginSuccess(LoginResult r) {
        events.add("login " + r.username + " " + r.memkey + " " + r.logintime + " " + r.sign);
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        events.add("loginFailure " + code + " " + msg);
    }

    @Override
    public void onPaySuccess(PaymentResult r) {
        events.add("pay " + r.money + " " + r.msg);
    }

    @Override
    public void onPayFailure(int code, String msg, String money) {
        events.add("payFailure " + code + " " + msg + " " + money);
    }

    @Override
    public void onSuccess(LoginResult r) {
        events.add("switch " + r.username);
    }

    @Override
    public void onFailure(int code, String msg) {
        events.add("switchFailure " + code + " " + msg);
    }

    @Override
    public void onCancel() {
        events.add("switchCancel");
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
    public void onSuccess() {
        events.add("exit");
    }

    @Override
    public void onFailure() {
        events.add("exitFailure");
    }

    @Override
    public void onVerifyResult(int code, String msg) {
        events.add("verify " + code + " " + msg);
    }
}
