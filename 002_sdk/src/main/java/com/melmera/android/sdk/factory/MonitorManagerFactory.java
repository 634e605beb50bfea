/*
 * Hands out one shared MonitorManager, created on the first call; the lock stops two concurrent
 * first calls from creating two.
 */
package com.melmera.android.sdk.factory;

import com.melmera.android.sdk.IMonitorManager;
import com.melmera.android.sdk.manager.MonitorManager;

public class MonitorManagerFactory {

	private static IMonitorManager monitorManager;

	public static synchronized IMonitorManager getMonitorManager() {
		if (monitorManager == null) {
			monitorManager = new MonitorManager();
		}
		return monitorManager;
	}
}
