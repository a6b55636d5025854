package app.sdk.bridge;

import android.util.Log;

/** The bridge layer's logger. */
public final class SdkLogger {
    private static final String TAG = "SdkBridge";

    private SdkLogger() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
