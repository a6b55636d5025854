package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yaoyue.release.YYReleaseSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.server.StandInServer;

/** SdkManager's jobs against the yaoyue SDK stand-in and the gateway of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerJobsTest {
    private static final String ROLE = "{\"id\":\"r1\",\"name\":\"hero\",\"level\":\"%d\",\"server_id\":\"s1\","
            + "\"server_name\":\"one\",\"balence\":\"0\",\"vip\":\"1\",\"party_name\":\"p\",\"level_ctime\":\"1\","
            + "\"level_mtime\":\"2\",\"type\":%d}";
    private static final String PAY = "{\"paymode\":\"1\",\"product_id\":\"p1\",\"product_name\":\"gem\","
            + "\"product_desc\":\"60 gems\",\"product_price\":600,\"product_count\":1,\"cp_order_id\":\"%s\","
            + "\"callbackInfo\":\"cb\",\"callbackUrl\":\"\"}";

    /** The game's side of DeviceCheck: collects every message on the main looper. */
    static final class Bus extends Handler {
        private final List<Message> got = new ArrayList<Message>();

        Bus() throws Exception {
            super(Looper.getMainLooper());
            StandInServer.start();
            DeviceCheck.setHandler(this);
        }

        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }

        /** The next message with this what, waiting up to ms (worker threads, HTTP) while idling the main looper. */
        Message poll(int what, long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                for (Message m : got) {
                    if (m.what == what) {
                        got.remove(m);
                        return m;
                    }
                }
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
            return null;
        }

        /** The next message with this what; checks arg1 and code and gives the content. */
        String take(int what, int arg1, String code) throws InterruptedException {
            Message m = poll(what, 10000);
            assertNotNull("no message " + what, m);
            assertEquals("arg1 of " + what + ": " + MessageFactory.getContent(m), arg1, m.arg1);
            assertEquals("code of " + what, code, MessageFactory.getCode(m));
            return MessageFactory.getContent(m);
        }

        void none(int what) throws InterruptedException {
            Message m = poll(what, 300);
            assertNull("unexpected " + what + ": " + (m == null ? "" : MessageFactory.getContent(m)), m);
        }
    }

    static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return activity;
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** An app without the shell's config asset: no app id. */
    public static class NoConfigActivity extends Activity {
        @Override
        public Context getApplicationContext() {
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public AssetManager getAssets() {
                    return Resources.getSystem().getAssets();
                }
            };
        }
    }

    private Bus bus;
    private SdkManager manager;

    @Before
    public void setUp() throws Exception {
        bus = new Bus();
        manager = SdkManager.getInstance(activity(), "yyfan").setUserState(new SdkState());
        YYReleaseSDK.setAccount("alice");
    }

    @After
    public void tearDown() {
        manager.recycle();
    }

    @Test
    public void initSendsBothInitMessages() throws Exception {
        manager.initSdk();
        assertEquals("init success", new JSONObject(bus.take(101, 1, "0")).getString("message"));
        assertEquals("yyfan,0:init success", bus.take(101, 1, "0"));
    }

    @Test
    public void loginPassesTheGatewayCheck() throws Exception {
        manager.login(null);
        JSONObject data = new JSONObject(bus.take(102, 1, "0")).getJSONObject("data");
        assertEquals("alice", data.getString("account"));
        assertTrue(data.getString("channelUserId").startsWith("yyfan-"));
        assertEquals("F01", data.getString("appid"));
        assertEquals("yyfan", data.getString("channelkey"));
    }

    @Test
    public void loginWithoutAccountFails() throws Exception {
        YYReleaseSDK.setAccount(null);
        manager.login("LOGIN");
        assertEquals("login failed", new JSONObject(bus.take(102, 0, "-1")).getString("message"));
    }

    @Test
    public void refusedCheckGivesTheLoginFailure() throws Exception {
        manager.recycle();
        Activity noConfig = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
        manager = SdkManager.getInstance(noConfig, "yyfan").setUserState(new SdkState());
        manager.login(null);
        JSONObject content = new JSONObject(bus.take(102, 0, "-1"));
        assertEquals("Login operation success, but check failed",
                content.getJSONObject("data").getString("reason"));
    }

    @Test
    public void roleInfoTypes() throws Exception {
        manager.resetUserInfo(String.format(ROLE, 10, 1));
        assertEquals("setUsrInfo success", new JSONObject(bus.take(105, 1, "0")).getString("message"));
        manager.resetUserInfo(String.format(ROLE, 1, 2));
        bus.take(105, 1, "0");
        manager.resetUserInfo(String.format(ROLE, 11, 3));
        bus.none(105);
        assertTrue(logged("YYReleaseSDK", "levelUpdate role r1 (hero) level 11"));
    }

    @Test
    public void payIsUnpaidUnlessMarkedPaid() throws Exception {
        manager.pay(String.format(PAY, "A1"), "order-1");
        assertEquals("pay failed", new JSONObject(bus.take(104, 0, "-1")).getString("message"));
        YYReleaseSDK.markPaid("order-2");
        manager.pay(String.format(PAY, "A2"), "order-2");
        JSONObject content = new JSONObject(bus.take(104, 1, "0"));
        assertEquals("YYorder-2", content.getJSONObject("data").getString("orderid"));
        assertTrue(logged("YYReleaseSDK", "ext _A2_cb"));
        manager.pay("{}", "order-3");
        assertEquals("pay failed", new JSONObject(bus.take(104, 0, "-1")).getString("message"));
    }

    @Test
    public void logout() throws Exception {
        manager.logout(null);
        assertEquals("logout success", new JSONObject(bus.take(103, 1, "0")).getString("message"));
    }

    @Test
    public void exit() throws Exception {
        manager.exit();
        assertEquals("1", new JSONObject(bus.take(107, 1, "0")).getString("data"));
    }

    @Test
    public void recycleClearsTheInstance() throws Exception {
        manager.recycle();
        assertEquals("recycle finish", new JSONObject(bus.take(106, 1, "0")).getString("message"));
        SdkManager next = SdkManager.getInstance(activity(), "yyfan");
        assertNotSame(manager, next);
        manager = next.setUserState(new SdkState());
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        manager.resume();
        manager.pause();
        manager.stop();
        manager.destroy();
        manager.restart();
        for (String call : new String[] { "onSdkResume", "onSdkPause", "onSdkStop", "onSdkDestroy", "onSdkRestart" }) {
            assertTrue(call, logged("YYReleaseSDK", call));
        }
    }
}
