package com.sdk.channel_douyouba.util;

import android.util.Log;

/**
 * The channel's logger. It is off until setLog(true), which DouyoubaSdk calls from the "show_log"
 * channel config.
 */
public class Logger {
	private static final String TAG = "channel_douyouba";
	private static boolean isLog = false;

	public static void setLog(boolean log) {
		isLog = log;
	}

	public static void msg(String msg) {
		if (isLog) {
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
