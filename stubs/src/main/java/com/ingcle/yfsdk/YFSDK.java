/* Stand-in for the host framework's entry point (com.ingcle.yfsdk.YFSDK): it reads the SDK parameters
 * from an asset, keeps the activity callback a plug-in registers (the game's activity hands its
 * lifecycle calls on to it) and passes a channel-side logout on to the game. */
package com.ingcle.yfsdk;

import android.app.Activity;
import android.content.Context;

import com.ingcle.yfsdk.utils.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class YFSDK {
    /** The asset with the SDK parameters (Ingcle_jh_version_code, channel_id, game_id). */
    public static final String PARAMS_ASSET = "yfsdk_params.properties";

    private static YFSDK instance;

    private Context context;
    private SDKConfigData sdkParams;
    private ActivityCallbackAdapter activityCallback;
    private YFListener.CommonListener logoutListener;

    private YFSDK() {
    }

    /** The one instance; a non-null context is kept for reading the assets. */
    public static YFSDK getInstance(Context context) {
        if (instance == null) {
            instance = new YFSDK();
        }
        if (context != null) {
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    /**
     * The parameters the host gave, else those of the asset; empty when neither is there.
     */
    public SDKConfigData getSDKParams() {
        if (sdkParams != null) {
            return sdkParams;
        }
        Map<String, String> values = new HashMap<String, String>();
        if (context != null) {
            try {
                InputStream in = context.getAssets().open(PARAMS_ASSET);
                Properties properties = new Properties();
                properties.load(new InputStreamReader(in, "UTF-8"));
                in.close();
                for (String key : properties.stringPropertyNames()) {
                    values.put(key, properties.getProperty(key));
                }
            } catch (Exception e) {
                Logger.msg("SDK params not read: " + e);
            }
        }
        return new SDKConfigData(values);
    }

    /** Parameters the host loads elsewhere; null goes back to the asset. */
    public void setSDKParams(SDKConfigData sdkParams) {
        this.sdkParams = sdkParams;
    }

    public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    /** The plug-in's activity callback, to which the game's activity hands its lifecycle calls. */
    public ActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    /** The game's listener for a logout that the channel started. */
    public void setLogoutListener(YFListener.CommonListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    /** A logout from the channel side: the game is told through its logout listener. */
    public void logout(Activity activity) {
        Logger.msg("YFSDK logout");
        if (logoutListener != null) {
            logoutListener.callback();
        }
    }
}
