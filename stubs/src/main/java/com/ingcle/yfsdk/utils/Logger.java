/* Stand-in for the host framework's logger (com.ingcle.yfsdk.utils). */
package com.ingcle.yfsdk.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "YFSDK";

    public static void msg(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
