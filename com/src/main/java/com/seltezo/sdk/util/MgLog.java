package com.seltezo.sdk.util;

import android.util.Log;

/**
 * Log of the seltezo layer.
 */
public class MgLog {
	private static final String TAG = "MgLog";

	public static void msg(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
