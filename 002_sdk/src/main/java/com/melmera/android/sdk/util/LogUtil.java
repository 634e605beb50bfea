/*
 * Thin wrappers that send debug and error messages to Android's Log.
 */
package com.melmera.android.sdk.util;

import android.util.Log;

public class LogUtil {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
