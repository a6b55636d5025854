package app.sdk.bridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/**
 * The device and app identity (app id and channel id from the shell's config asset, the device id
 * and a device description), and the route of every manager result to the handler that the shell
 * registers.
 */
public class DeviceCheck {
    private static final String CONFIG = "xypay/xypay_config.conf";
    private static volatile Handler handler = null;
    private final Context context;

    private DeviceCheck(Context context) {
        this.context = context;
    }

    public static DeviceCheck getInstance(Context context) {
        return new DeviceCheck(context.getApplicationContext());
    }

    /** Registers the handler that every message of sendMessage is delivered to. */
    public static void setHandler(Handler h) {
        handler = h;
    }

    /** Hands the message to the registered handler; safe from any thread. */
    public static void sendMessage(Message msg) {
        Handler h = handler;
        if (h == null) {
            SdkLogger.log("DeviceCheck --- no handler, message " + msg.what + " dropped");
            return;
        }
        h.sendMessage(msg);
    }

    /** The app id (F-code), key "appId" of the config asset. */
    public String getAppId() {
        return readConfig("appId");
    }

    public String getChannelId() {
        return readConfig("channelId");
    }

    public String getDeviceId() {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            SdkLogger.log("DeviceCheck --- getDeviceId refused: " + e);
            return null;
        }
    }

    public String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    private String readConfig(String key) {
        try {
            return new JSONObject(AssetReader.readText(context, CONFIG)).optString(key, null);
        } catch (Exception e) {
            SdkLogger.log("DeviceCheck --- " + CONFIG + " has no " + key + ": " + e);
            return null;
        }
    }
}
