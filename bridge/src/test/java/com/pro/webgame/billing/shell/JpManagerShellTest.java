package com.pro.webgame.billing.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.sdk.bridge.JpManager;
import app.sdk.bridge.SdkController;
import app.sdk.bridge.SdkManagerJobsTest;
import app.sdk.bridge.SdkState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shell on a config that names JpManager (its own numbering: 103 role data) and its account SDK stand-in. */
@RunWith(JpManagerShellTest.JpConfig.class)
public class JpManagerShellTest {
    static final String CONFIG = "{\"manager\":\"app.sdk.bridge.JpManager\",\"channelKey\":\"jp\",\"appId\":\"F01\",\"channelId\":\"1\"}";

    /** Runs the test on a copy of the resource APK whose xypay/xypay_config.conf is CONFIG. */
    public static class JpConfig extends RobolectricTestRunner {
        public JpConfig(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties properties = super.getBuildSystemApiProperties();
            try {
                File apk = File.createTempFile("xypay", ".ap_");
                apk.deleteOnExit();
                ZipFile in = new ZipFile(properties.getProperty("android_resource_apk"));
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
                for (ZipEntry entry : Collections.list(in.entries())) {
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    boolean config = entry.getName().equals("assets/xypay/xypay_config.conf");
                    out.write(config ? CONFIG.getBytes("UTF-8") : in.getInputStream(entry).readAllBytes());
                    out.closeEntry();
                }
                out.close();
                in.close();
                properties.setProperty("android_resource_apk", apk.getPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return properties;
        }
    }

    @Test
    public void loginOfTheGivenAccountRoleDataAndTheLogoutRequest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JpManager.getInstance(activity, "jp").setUserInfo(new SdkState()).recycle();
        XYPayManager manager = XYPayManagerTest.shell(activity);
        shadowOf(Looper.getMainLooper()).idle();
        XYPayManagerTest.Calls calls = new XYPayManagerTest.Calls();
        manager.XYPayInit(calls);
        SdkController.setAccount("");
        manager.XYPayLogin(calls);
        assertEquals("loginError -1 {\"message\":\"login cancelled\"}", calls.take());
        SdkController.setAccount("erin");
        manager.XYPayLogin(calls);
        String call = calls.take();
        assertTrue(call, call.startsWith("loginSuccess 0 "));
        JSONObject data = new JSONObject(call.substring(15)).getJSONObject("data");
        assertEquals("jp-app.sdk.bridge", data.getString("productCode"));
        assertTrue(SdkManagerJobsTest.logged("SdkBridge", "XYPayManager --- message 105, arg1 1, code 0: {\"message\":\"auth erin\"}"));
        SdkController.setAccount("frank");
        manager.XYPayLogin(calls);
        call = calls.take();
        assertNotEquals(data.getString("channelUserId"),
                new JSONObject(call.substring(15)).getJSONObject("data").getString("channelUserId"));

        manager.XYPaySetUsrInfo(XYPayManagerTest.role(1), calls);
        assertEquals("setUsrInfoSuccess", calls.take());

        // the account SDK's switch account brings the server's logout request (event 10000, act 999)
        JpManager.getInstance(activity, "jp").switchAccount();
        assertEquals("handleSDKMessage 10001 {\"message\":\"pls logout\"}", calls.take());
    }
}
