package app.sdk.bridge;

import static app.sdk.bridge.SdkManagerJobsTest.activity;
import static app.sdk.bridge.SdkManagerJobsTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mchsdk.open.MCApiFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** KaJTangManager's jobs against the mchsdk stand-in; its config is the asset xypay/xy_kajtang_config.conf. */
@RunWith(RobolectricTestRunner.class)
public class KaJTangManagerJobsTest {
    private static final String ROLE = "{\"id\":\"r1\",\"name\":\"hero\",\"level\":\"9\",\"server_id\":\"s1\","
            + "\"server_name\":\"one\",\"balence\":\"0\",\"vip\":\"1\",\"party_name\":\"p\",\"level_ctime\":\"1\","
            + "\"level_mtime\":\"2\",\"type\":1}";
    private static final String PAY = "{\"paymode\":\"1\",\"product_name\":\"gem\",\"product_desc\":\"60 gems\","
            + "\"product_price\":600,\"product_count\":2,\"cp_order_id\":\"%s\",\"callbackInfo\":\"cb\","
            + "\"callbackUrl\":\"\",\"usrinfo\":{\"name\":\"hero\",\"server_name\":\"one\"}}";

    private SdkManagerJobsTest.Bus bus;
    private KaJTangManager manager;

    @Before
    public void setUp() throws Exception {
        bus = new SdkManagerJobsTest.Bus();
        manager = KaJTangManager.getInstance(activity(), "kj").setSession(new SdkState());
        manager.initSDK();
        MCApiFactory.setAccount("bob");
    }

    @After
    public void tearDown() {
        manager.recycle();
    }

    @Test
    public void initReadsTheConfigAsset() throws Exception {
        assertEquals("kj,0:init success", bus.take(101, 1, "0"));
        assertTrue(logged("MCApiFactory", "setParams channel 7 kajtang, game 1001 demo"));
    }

    @Test
    public void loginEndsAtTheHiddenCheckUrl() throws Exception {
        manager.login(null);
        bus.none(102);
        assertTrue(logged("MCApiFactory", "startFloating"));
        assertTrue(logged("SdkBridge", "kajtang_userLoginCheck ----Response: 64,37,37,62"));
        MCApiFactory.setAccount(null);
        manager.login(null);
        assertEquals("login failed", new JSONObject(bus.take(102, 0, "-1")).getString("message"));
    }

    @Test
    public void roleUpload() throws Exception {
        manager.setRoleInfo(ROLE);
        assertEquals("setUsrInfo success", new JSONObject(bus.take(105, 1, "0")).getString("message"));
        assertTrue(logged("MCApiFactory", "uploadRole r1 (hero) level 9, server s1 one"));
    }

    @Test
    public void payIsUnpaidUnlessMarkedPaid() throws Exception {
        manager.pay(String.format(PAY, "A1"));
        assertEquals("支付失败", new JSONObject(bus.take(104, 0, "-1")).getJSONObject("data").getString("remain"));
        assertTrue(logged("MCApiFactory", "gem (60 gems) amount 1200, ext _A1_cb, role hero@one"));
        MCApiFactory.markNextPaid();
        manager.pay(String.format(PAY, "A2"));
        assertEquals("支付成功", new JSONObject(bus.take(104, 1, "0")).getJSONObject("data").getString("remain"));
        assertTrue(logged("MCApiFactory", "ext _A2_cb, role"));
        manager.pay("{}");
        assertEquals("pay failed", new JSONObject(bus.take(104, 0, "-1")).getString("message"));
    }

    @Test
    public void logout() throws Exception {
        manager.logout(null);
        assertEquals("logout success", new JSONObject(bus.take(103, 1, "0")).getString("message"));
    }

    @Test
    public void exitResults() throws Exception {
        int[] codes = { -2, -1, -4, 3 };
        String[] data = { "1", null, "1", "-1" };
        for (int i = 0; i < codes.length; i++) {
            MCApiFactory.setExitResult(codes[i]);
            manager.exit();
            if (data[i] == null) {
                bus.none(107);
            } else {
                assertEquals(data[i], new JSONObject(bus.take(107, 1, "0")).getString("data"));
            }
        }
        assertTrue(logged("SdkBridge", "MessageFactory --- exit"));
    }

    @Test
    public void recycle() throws Exception {
        manager.recycle();
        assertEquals("recycle finish", new JSONObject(bus.take(106, 1, "0")).getString("message"));
    }
}
