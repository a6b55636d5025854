package app.sdk.bridge;

import static app.sdk.bridge.JpManagerJobsTest.ROLE;
import static app.sdk.bridge.SdkManagerJobsTest.activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Handler;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GameSdkManager's jobs through the account SDK controller stand-in; its own SDK's names are hidden. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkManagerJobsTest {
    private SdkManagerJobsTest.Bus bus;
    private Activity activity;
    private SdkState state;
    private GameSdkManager manager;

    @Before
    public void setUp() throws Exception {
        bus = new SdkManagerJobsTest.Bus();
        activity = activity();
        state = new SdkState();
        SdkController.setAccount("dave");
        SdkController.setAccountType(4);
        manager = GameSdkManager.getInstance(activity, "gs").setUserInfo(state);
        try {
            manager.initSdk();
            fail("the hidden config class has no fields to unbox");
        } catch (NullPointerException expected) {
            // loadConfig ends init, as the code ends it; the callback is registered before
        }
    }

    @After
    public void tearDown() {
        manager.recycle();
    }

    @Test
    public void loginSignsInTheGivenAccountThenItsType() throws Exception {
        manager.login(null);
        JSONObject data = new JSONObject(bus.take(102, 1, "0")).getJSONObject("data");
        assertEquals("gs-app.sdk.bridge", data.getString("productCode"));
        assertEquals(state.channelUserId, data.getString("channelUserId"));
        assertEquals("F01", data.getString("appid"));
        assertEquals("auth dave", new JSONObject(bus.take(105, 1, "0")).getString("message"));
        assertEquals("4", state.roleType);
    }

    @Test
    public void roleData() throws Exception {
        manager.updateUserInfo(ROLE);
        assertEquals("role data set: r1", new JSONObject(bus.take(103, 1, "0")).getString("message"));
    }

    @Test
    public void switchAccountAsksForLogout() throws Exception {
        manager.login("x");
        bus.take(102, 1, "0");
        manager.switchAccount();
        assertEquals("pls logout", new JSONObject(bus.take(102, 2, "10001")).getString("message"));
        assertNull(state.channelUserId);
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        manager.login("x");
        bus.take(102, 1, "0");
        manager.logout();
        assertNull(state.channelUserId);
    }

    @Test
    public void payResultThroughMainHandler() throws Exception {
        String pay = "{\"product_price\":600,\"currency_name\":\"CNY\",\"product_count\":1,\"cp_order_id\":\"%s\","
                + "\"callbackInfo\":\"cb\"}";
        manager.pay(String.format(pay, "A1"), "o1");
        assertEquals("_A1_cb", state.getPayRecord().callbackInfo);
        manager.pay(String.format(pay, "A2"), "o2");
        assertEquals("_A2_cb", state.getPayRecord().callbackInfo);
        Field field = GameSdkManager.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(manager);
        handler.obtainMessage(0, "paid").sendToTarget();
        assertEquals("paid", new JSONObject(bus.take(104, 1, "0")).getString("data"));
        handler.obtainMessage(1, "refused").sendToTarget();
        assertEquals("pay failed", new JSONObject(bus.take(104, 0, "-1")).getString("message"));
        manager.pay("{}", "o3");
        assertEquals("pay failed", new JSONObject(bus.take(104, 0, "-1")).getString("message"));
    }

    @Test
    public void recycle() throws Exception {
        manager.recycle();
        assertEquals("gs,OK", bus.take(106, 1, "0"));
        manager = GameSdkManager.getInstance(activity, "gs").setUserInfo(state);
    }
}
