/*
 * Static, switchable logging helpers. Each log method returns at once when its guard flag is
 * false. Otherwise it finds the calling frame through HttpUtils.getCallerElement and formats it as
 * SimpleClass.method(L:line), with prefix in front when prefix is set. The flags, prefix and
 * listener are shared static state that any thread can change.
 */
package com.quadarex.net;

import android.text.TextUtils;

public final class DebugLog {

	public static String prefix = "";
	public static boolean infoEnabled = true;
	public static boolean warnEnabled = true;
	public static boolean debugEnabled = true;
	public static boolean errorEnabled = true;
	public static boolean verboseEnabled = true;
	public static boolean traceEnabled = true;

	public static LogListener listener;

	private static String formatCaller(StackTraceElement caller) {
		final String className = caller.getClassName();
		final int packageEnd = className.lastIndexOf(".");
		final String simpleClassName = className.substring(packageEnd + 1);
		final String result = String.format("%s.%s(L:%d)", simpleClassName, caller.getMethodName(),
				caller.getLineNumber());
		if (!TextUtils.isEmpty(prefix)) {
			return new StringBuilder(prefix).append(":").append(result).toString();
		} else {
			return result;
		}
	}

	public static void logInfo() {
		if (!infoEnabled) {
			return;
		}
		// This call must come straight from a log method, because getCallerElement reads a fixed
		// stack depth. An extra wrapper frame would shift which caller gets reported.
		final StackTraceElement caller = HttpUtils.getCallerElement();
		formatCaller(caller);
		if (listener != null) {
		}
	}

	public static void logWarn() {
		if (!warnEnabled) {
			return;
		}
		final StackTraceElement caller = HttpUtils.getCallerElement();
		formatCaller(caller);
		if (listener != null) {
		}
	}

	public static void logError() {
		if (!warnEnabled) {
			return;
		}
		final StackTraceElement caller = HttpUtils.getCallerElement();
		formatCaller(caller);
		if (listener != null) {
		}
	}

	public static void logDebug() {

		if (!verboseEnabled) {
			return;
		}

		final StackTraceElement caller = HttpUtils.getCallerElement();
		formatCaller(caller);
		if (listener != null) {
		}
	}

}
