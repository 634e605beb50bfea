/*
 * Hands out one shared ServiceManager, created on the first call; the lock stops two concurrent
 * first calls from creating two.
 */
package com.melmera.android.sdk.factory;

import com.melmera.android.sdk.IServiceManager;
import com.melmera.android.sdk.manager.ServiceManager;

public class ServiceManagerFactory {

	private static IServiceManager serviceManager;

	public static synchronized IServiceManager getServiceManager() {
		if (serviceManager == null) {
			serviceManager = new ServiceManager();
		}
		return serviceManager;
	}
}
