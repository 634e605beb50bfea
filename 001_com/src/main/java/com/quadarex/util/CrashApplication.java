/*
 * Base Application whose onCreate installs the singleton CrashHandler as the process-wide uncaught
 * exception handler.
 */
package com.quadarex.util;

import android.app.Application;

public class CrashApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
	}
}
