package app.sdk.bridge;

import static app.sdk.bridge.SdkManagerJobsTest.activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JpManager's jobs through the account SDK controller stand-in (its own SDK's names are hidden). */
@RunWith(RobolectricTestRunner.class)
public class JpManagerJobsTest {
    static final String ROLE = "{\"id\":\"r1\",\"name\":\"hero\",\"level\":\"9\"}";

    private SdkManagerJobsTest.Bus bus;
    private Activity activity;
    private SdkState state;
    private JpManager manager;

    @Before
    public void setUp() throws Exception {
        bus = new SdkManagerJobsTest.Bus();
        activity = activity();
        state = new SdkState();
        SdkController.setAccount("carol");
        SdkController.setAccountType(2);
        manager = JpManager.getInstance(activity, "jp").setUserInfo(state);
        manager.initSDK();
    }

    @After
    public void tearDown() {
        manager.recycle();
    }

    @Test
    public void loginSignsInTheGivenAccountThenItsAuthType() throws Exception {
        manager.login(null);
        JSONObject data = new JSONObject(bus.take(102, 1, "0")).getJSONObject("data");
        assertEquals("jp-app.sdk.bridge", data.getString("productCode"));
        assertEquals(state.channelUserId, data.getString("channelUserId"));
        assertEquals("F01", data.getString("appid"));
        assertEquals("auth carol", new JSONObject(bus.take(105, 1, "0")).getString("message"));
        assertEquals("2", state.roleType);
        assertEquals("6", state.getLoginRecord().loginState);

        SdkController.setAccount("dave");
        manager.login(null);
        JSONObject other = new JSONObject(bus.take(102, 1, "0")).getJSONObject("data");
        assertNotEquals(data.getString("channelUserId"), other.getString("channelUserId"));
    }

    @Test
    public void loginWithoutAccountFails() throws Exception {
        SdkController.setAccount("");
        manager.login(null);
        assertEquals("login cancelled", new JSONObject(bus.take(102, 0, "-1")).getString("message"));
        assertEquals("0", state.getLoginRecord().loginState);
        bus.none(105);
    }

    @Test
    public void roleData() throws Exception {
        manager.resetUserInfo(ROLE);
        assertEquals("role data set: r1", new JSONObject(bus.take(103, 1, "0")).getString("message"));
        manager.resetUserInfo("no role");
        bus.take(103, 0, "-1");
    }

    @Test
    public void payKeepsEachOrderApart() throws Exception {
        String pay = "{\"product_price\":600,\"currency_name\":\"CNY\",\"product_count\":1,\"cp_order_id\":\"%s\","
                + "\"callbackInfo\":\"cb\",\"product_name\":\"gem\",\"product_desc\":\"60 gems\"}";
        manager.pay(String.format(pay, "A1"), "o1");
        manager.pay(String.format(pay, "A2"), "o2");
        assertEquals("_A2_cb", state.getPayRecord().callbackInfo);
        manager.pay("{}", "o3");
        assertEquals("pay failed", new JSONObject(bus.take(104, 0, "-1")).getString("message"));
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
    public void recycle() throws Exception {
        manager.recycle();
        assertEquals("jp,OK", bus.take(106, 1, "0"));
        manager = JpManager.getInstance(activity, "jp").setUserInfo(state);
    }
}
