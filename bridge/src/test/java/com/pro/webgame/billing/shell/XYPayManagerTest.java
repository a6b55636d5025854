package com.pro.webgame.billing.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import app.sdk.bridge.SdkManager;
import app.sdk.bridge.SdkState;

import com.yaoyue.release.YYReleaseSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** Each XYPay call as the dytrwy channel makes it, through the shipped config's SdkManager and its stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class XYPayManagerTest {
    /** Every listener call, as "method code message". */
    static final class Calls implements OnInitXYPaySdkListener, OnLoginXYPaySdkListener, OnLogoutXYPaySdkListener,
            OnPaymentXYPaySdkListener, OnSetUsrInfoXYPaySdkListener, OnExitXYPaySdkListener {
        final List<String> got = new ArrayList<String>();

        public void initSuccess(String code, String message) { got.add("initSuccess " + code + " " + message); }
        public void initError(String code, String message) { got.add("initError " + code + " " + message); }
        public void loginSuccess(String code, String message) { got.add("loginSuccess " + code + " " + message); }
        public void loginError(String code, String message) { got.add("loginError " + code + " " + message); }
        public void handleSDKMessage(String code, String message) { got.add("handleSDKMessage " + code + " " + message); }
        public void logoutSuccess(String code, String message) { got.add("logoutSuccess " + code + " " + message); }
        public void logoutError(String code, String message) { got.add("logoutError " + code + " " + message); }
        public void paymentSuccess(String code, String message) { got.add("paymentSuccess " + code + " " + message); }
        public void paymentError(String code, String message) { got.add("paymentError " + code + " " + message); }
        public void setUsrInfoSuccess() { got.add("setUsrInfoSuccess"); }
        public void setUsrInfoFail(String message) { got.add("setUsrInfoFail " + message); }
        public void exitXYPaySdk(String message) { got.add("exitXYPaySdk " + message); }

        /** The first call not yet taken, waiting (worker threads, HTTP) while idling the main looper. */
        String take() throws InterruptedException {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!got.isEmpty())
                    return got.remove(0);
                Thread.sleep(20);
            }
            fail("no listener call");
            return null;
        }
    }

    final Calls calls = new Calls();
    XYPayManager manager;

    /** A fresh shell and manager for the activity, as TalsaroSDK.init gets them. */
    static XYPayManager shell(Activity activity) throws Exception {
        Field instance = XYPayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return XYPayManager.getInstance(activity);
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        SdkManager.getInstance(null, null).setUserState(new SdkState()).recycle();
        YYReleaseSDK.setAccount(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        manager = shell(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReportsBothInitMessages() throws Exception {
        manager.XYPayInit(calls);
        assertEquals("initSuccess 0 {\"message\":\"init success\"}", calls.take());
        assertEquals("initSuccess 0 yyfan,0:init success", calls.take());
    }

    @Test
    public void loginFailsWithoutAccountThenCarriesTheCheckedChannelUser() throws Exception {
        manager.XYPayLogin(calls);
        String call = calls.take();
        assertTrue(call, call.startsWith("loginError -1 {\"message\":\"login failed\""));
        YYReleaseSDK.setAccount("alice");
        manager.XYPayLogin(calls);
        call = calls.take();
        assertTrue(call, call.startsWith("loginSuccess 0 "));
        JSONObject data = new JSONObject(call.substring(15)).getJSONObject("data");
        assertTrue(data.toString(), data.getString("channelUserId").startsWith("yyfan-"));
        assertEquals("alice", data.getString("account"));
        assertEquals("F01", data.getString("appid"));
    }

    @Test
    public void logout() throws Exception {
        manager.XYPayLoginout(calls);
        assertEquals("logoutSuccess 0 {\"message\":\"logout success\"}", calls.take());
    }

    @Test
    public void payIsUnpaidUntilTheTestMarksTheOrderPaid() throws Exception {
        manager.XYPayPay(order("xy-unpaid"), calls);
        String call = calls.take();
        assertTrue(call, call.startsWith("paymentError -1 {\"message\":\"pay failed\""));
        YYReleaseSDK.markPaid("xy-paid");
        manager.XYPayPay(order("xy-paid"), calls);
        call = calls.take();
        assertTrue(call, call.startsWith("paymentSuccess 0 {\"message\":\"pay success\",\"data\":{\"orderid\":"));
        assertTrue(call, call.contains("xy-paid"));
    }

    @Test
    public void setUsrInfoWithAnUnsetUpgradeTime() throws Exception {
        manager.XYPaySetUsrInfo(role(1), calls);
        assertEquals("setUsrInfoSuccess", calls.take());
    }

    @Test
    public void exit() throws Exception {
        manager.XYPayExit(calls);
        assertEquals("exitXYPaySdk {\"message\":\"onSDKExit\",\"data\":\"1\"}", calls.take());
    }

    /** As TalsaroSDK.pay fills it: 6 yuan, before any role was reported. */
    static PayInfo order(String orderId) {
        PayInfo payinfo = new PayInfo();
        payinfo.setCp_order_id(orderId);
        payinfo.setProduct_price(String.valueOf(6 * 100));
        payinfo.setPaymode("2");
        payinfo.setProduct_count(1);
        payinfo.setProduct_id(Integer.valueOf("7"));
        payinfo.setProduct_name("gem");
        payinfo.setProduct_desc("60 gems");
        return payinfo;
    }

    /** As TalsaroSDK.updateGameRoleData fills it, with no level-up time. */
    static UsrInfo role(int type) {
        UsrInfo usr = new UsrInfo();
        usr.setType(type);
        usr.setServer_id("s1");
        usr.setServer_name("one");
        usr.setId("r1");
        usr.setName("hero");
        usr.setParty_name("");
        usr.setLevel("3");
        usr.setVip("0");
        usr.setBalence("0");
        usr.setLevel_ctime("1700000000");
        usr.setLevel_mtime(null);
        return usr;
    }
}
