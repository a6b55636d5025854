package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The managers' messages, as the shell's handler on DeviceCheck receives them: "what arg1 code content". */
@RunWith(RobolectricTestRunner.class)
public class ManagerMessagesTest {
    /** Callback methods as the SDK proxies deliver them; only the name matters to the managers. */
    interface Calls {
        void initSuccess(); void initError(); void logoutSuccess(); void exitSuccess(); void setGameInfoSuccess();
        void paySuccess(); void onError(); void callback(); void onUploadComplete(); void logoutResult();
        void paymentSuccess(); void paymentError(); void exitJumPaySdk(); void onConfirmQuit(); void onCancelQuit();
    }

    private static final String SET_FAILED = "105 0 -1 {\"message\":\"setUsrInfo failed\"}";
    private static final String CHECK_FAILED = "102 0 -1 {\"message\":\"login failed\",\"data\":"
            + "{\"reason\":\"Login operation success, but check failed\"}}";
    private final List<String> sent = new ArrayList<String>();
    private Activity activity;
    private SdkState state;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        state = new SdkState();
        DeviceCheck.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what + " " + msg.arg1 + " " + MessageFactory.getCode(msg) + " " + MessageFactory.getContent(msg));
            }
        });
    }

    @After
    public void tearDown() {
        SdkManager.getInstance(activity, "yy").setUserState(new SdkState()).recycle();
        KaJTangManager.getInstance(activity, "kj").setSession(new SdkState()).recycle();
        JpManager.getInstance(activity, "jp").setUserInfo(new SdkState()).recycle();
        GameSdkManager.getInstance(activity, "gz").setUserInfo(new SdkState()).recycle();
        DeviceCheck.setHandler(null);
    }

    private List<String> sent() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> copy = new ArrayList<String>(sent);
        sent.clear();
        return copy;
    }

    private static void call(ChannelCallback c, String name, Object... args) throws Exception {
        c.invokeCallback(Calls.class.getMethod(name), args);
    }

    @Test
    public void roleInfoWithNullOrBadJsonSends105Failure() {
        SdkManager yy = SdkManager.getInstance(activity, "yy").setUserState(state);
        KaJTangManager kj = KaJTangManager.getInstance(activity, "kj").setSession(state);
        yy.resetUserInfo(null);
        yy.resetUserInfo("not json");
        kj.setRoleInfo(null);
        kj.setRoleInfo("{\"id\":\"1\",\"name\":\"n\"}");
        assertEquals(Arrays.asList(SET_FAILED, SET_FAILED, SET_FAILED, SET_FAILED), sent());
    }

    @Test
    public void recycleSends106AndClearsTheState() {
        SdkManager yy = SdkManager.getInstance(activity, "yy").setUserState(state);
        state.setChannelUserId("yy-1");
        state.setSessionId("s");
        state.getLoginRecord().setLoginState("4");
        state.getPayRecord().setCallbackInfo("_o1_cb");
        yy.recycle();
        assertNull(state.channelUserId);
        assertNull(state.sessionId);
        assertNull(state.getLoginRecord().loginState);
        assertEquals("", state.getPayRecord().callbackInfo);
        assertNotSame(yy, SdkManager.getInstance(activity, "yy"));
        KaJTangManager.getInstance(activity, "kj").setSession(state).recycle();
        String done = "106 1 0 {\"message\":\"recycle finish\"}";
        assertEquals(Arrays.asList(done, done), sent());
    }

    @Test
    public void sdkManagerCallbacksBecomeMessages() throws Exception {
        SdkManager yy = SdkManager.getInstance(activity, "yy").setUserState(state);
        call(yy, "initSuccess");
        call(yy, "logoutSuccess");
        call(yy, "exitSuccess");
        call(yy, "setGameInfoSuccess", "ok");
        assertEquals("6", state.getLoginRecord().loginState);
        call(yy, "paySuccess", "o1");
        assertEquals(Arrays.asList("101 1 0 {\"message\":\"init success\"}",
                "103 1 0 {\"message\":\"logout success\"}",
                "107 1 0 {\"message\":\"onSDKExit\",\"data\":\"1\"}",
                "105 1 0 {\"message\":\"setUsrInfo success\"}",
                "104 1 0 {\"message\":\"pay success\",\"data\":{\"orderid\":\"o1\"}}"), sent());
    }

    @Test
    public void sdkManagerErrorCodesMapToTheirJobs() throws Exception {
        SdkManager yy = SdkManager.getInstance(activity, "yy").setUserState(state);
        for (int code = 1; code <= 8; code++) {
            call(yy, "onError", Integer.valueOf(code), "m");
        }
        call(yy, "onError", "2", "m");
        assertEquals(Arrays.asList("101 0 -1 {\"message\":\"init failed\",\"data\":\"m\"}",
                "102 0 -1 {\"message\":\"login failed\",\"data\":\"m\"}",
                "104 0 -1 {\"message\":\"pay failed\",\"data\":\"m\"}",
                "105 0 -1 {\"message\":\"setUsrInfo failed\",\"data\":\"create role failed: m\"}",
                "105 0 -1 {\"message\":\"setUsrInfo failed\",\"data\":\"upload game info failed:m\"}",
                "103 0 -1 {\"message\":\"logout failed\",\"data\":\"m\"}",
                "107 0 -1 {\"message\":\"exit failed\",\"data\":\"m\"}"), sent());
        assertEquals("0", state.getLoginRecord().loginState);
        assertEquals("0", state.getPayRecord().payStatus);
    }

    @Test
    public void kaJTangPayCodesZeroAndOnePayTwoAndOthersFail() throws Exception {
        KaJTangManager kj = KaJTangManager.getInstance(activity, "kj").setSession(state);
        String[] expected = { "104 1 0 {\"message\":\"pay success\",\"data\":{\"remain\":\"支付成功\"}}",
                "104 1 0 {\"message\":\"pay success\",\"data\":{\"remain\":\"支付宝支付正在确认\"}}",
                "104 0 -1 {\"message\":\"pay failed\",\"data\":{\"remain\":\"支付宝支付未获取到支付结果\"}}",
                "104 0 -1 {\"message\":\"pay failed\",\"data\":{\"remain\":\"支付失败\"}}" };
        String[] codes = { "0", "1", "2", "7" };
        String[] status = { "1", "1", "0", "0" };
        for (int i = 0; i < codes.length; i++) {
            call(kj, "callback", codes[i]);
            assertEquals(Arrays.asList(expected[i]), sent());
            assertEquals(status[i], state.getPayRecord().payStatus);
        }
        state.getPayRecord().setPayStatus("1");
        call(kj, "callback");
        assertEquals(0, sent().size());
        assertEquals("0", state.getPayRecord().payStatus);
    }

    @Test
    public void kaJTangRoleAndLogoutResults() throws Exception {
        KaJTangManager kj = KaJTangManager.getInstance(activity, "kj").setSession(state);
        call(kj, "onUploadComplete", "1");
        assertEquals("6", state.getLoginRecord().loginState);
        call(kj, "onUploadComplete", "0");
        call(kj, "logoutResult", "1");
        call(kj, "logoutResult", "0");
        assertEquals(Arrays.asList("105 1 0 {\"message\":\"setUsrInfo success\"}", SET_FAILED,
                "103 1 0 {\"message\":\"logout success\"}", "103 0 0 {\"message\":\"logout failed\"}"), sent());
    }

    @Test
    public void jpAndGameSdkManagerCallbacksBecomeMessages() throws Exception {
        JpManager jp = JpManager.getInstance(activity, "jp").setUserInfo(state);
        call(jp, "initSuccess");
        call(jp, "initSuccess", "0", "r");
        call(jp, "initError", "-1", "r");
        call(jp, "paymentSuccess", "0", "r");
        assertEquals("1", state.getPayRecord().payStatus);
        call(jp, "paymentError", "-1", "r");
        assertEquals("0", state.getPayRecord().payStatus);
        call(jp, "exitJumPaySdk", "bye");
        jp.dispatchEvent(4, -1, "not json");
        GameSdkManager gz = GameSdkManager.getInstance(activity, "gz").setUserInfo(state);
        call(gz, "onConfirmQuit");
        call(gz, "onCancelQuit");
        assertEquals(Arrays.asList("101 1 0 init success", "101 0 -1 init failed, more infos: r",
                "104 1 0 {\"message\":\"Pay success\"}", "104 0 -1 {\"message\":\"pay failed\"}",
                "107 1 0 {\"message\":\"bye\",\"data\":\"1\"}", "103 0 -1 {}",
                "107 1 0 {\"message\":\"onConfirmQuit\",\"data\":\"1\"}",
                "107 1 0 {\"message\":\"onCancelQuit\",\"data\":\"0\"}"), sent());
    }

    @Test
    public void failedServerCheckReportsState3AndTheLoginFailure() {
        SdkManager yy = SdkManager.getInstance(activity, "yy").setUserState(state);
        SdkManagerUserCheckCallback check = new SdkManagerUserCheckCallback(yy, new Object());
        check.onCompleted("{\"status\":0,\"result\":0}", 0, 0);
        check.onCompleted("", 1, 0);
        assertEquals(0, sent().size());
        check.onCompleted("{\"status\":0,\"result\":3}", 1, 0);
        assertEquals(Arrays.asList(CHECK_FAILED), sent());
        assertEquals("3", state.getLoginRecord().loginState);
        SdkState kjState = new SdkState();
        KaJTangManager kj = KaJTangManager.getInstance(activity, "kj").setSession(kjState);
        new KaJTangLoginCheckCallback(kj, "http://check.example/", new Object()).onCompleted("{\"uid\":1}", 1, 0);
        assertEquals(Arrays.asList(CHECK_FAILED), sent());
        assertEquals("3", kjState.getLoginRecord().loginState);
    }
}
