package com.melmera.android.sdk;

/**
 * The p2p core service as the SDK sees it: started from its native library, asked over its local
 * control port.
 */
public interface IServiceManager {

	/**
	 * ServiceManager returns 0 without loading anything when the core already reports healthy; a
	 * and b go to the native start unchanged.
	 */
	int initCoreService(String appPackageName, String dataDir, int maxDiskQuota, int a, int b,
			String sdkPrefix);

	/** 0 healthy, 2 stopped and in need of an upgrade, anything else: to be restarted. */
	int getCoreServiceHealth();

	int setNetworkType(int type);

	/**
	 * ServiceManager answers by process: true in the process named after the package.
	 */
	boolean checkThisThreadIsMainThread();
}
