package com.talsaro.sdk.utils;

import android.util.Log;

/**
 * The talsaro layer's logger.
 */
public class SyLogUtil {
	private static final String TAG = "SYSDK";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
