package com.melmera.android.sdk.manager;

import android.app.Application;
import android.os.Environment;

import com.melmera.android.sdk.config.ServiceConfig;
import com.melmera.android.sdk.factory.MonitorManagerFactory;

import java.io.File;

/**
 * Entry point of the p2p SDK: the app calls getInstance(application).init(flags) once at start.
 */
public class SdkManager {

	// bits of init's flags
	public static final int	INIT_CORE_SERVICE	= 0x1;	// check the core's health, start it when it is down
	public static final int	INIT_NETWORK		= 0x2;	// tell the core the network type
	public static final int	INIT_UPGRADE		= 0x4;	// check the libraries for upgrades every 15 minutes

	// the SDK's folder on the shared storage, also the prefix of its library files
	private static final String	SDK_PREFIX		= "ys";

	private static SdkManager instance;

	private Application mApplication;

	private SdkManager(Application application) {
		mApplication = application;
	}

	/**
	 * The first application passed is kept, and later calls return the same instance unchanged.
	 */
	public static synchronized SdkManager getInstance(Application application) {
		if (instance == null) {
			instance = new SdkManager(application);
		}
		return instance;
	}

	/** The application that started the SDK, null before getInstance. */
	public static Application getApplication() {
		// SdkManager has no context of its own, so callers must handle null here.
		return instance == null ? null : instance.mApplication;
	}

	public static String getSdkPrefix() {
		return SDK_PREFIX;
	}

	public String getAppPackageName() {
		return mApplication.getPackageName();
	}

	/**
	 * Sets the SDK's paths, then does the steps the flags name on a background thread (they talk to
	 * the core over HTTP).
	 */
	public void init(final int flags) {
		// The paths must be set before the thread starts, because the checks and upgrades read
		// ServiceConfig.
		File dataDir = new File(Environment.getExternalStorageDirectory(), SDK_PREFIX);
		// The result is ignored; mkdirs also returns false for a folder that already exists.
		dataDir.mkdirs();
		ServiceConfig.APP_DATA_DIRECTORY = dataDir.getAbsolutePath();
		ServiceConfig.UPGRADE_LOCK_FILE = new File(dataDir, "upgrade.lock").getAbsolutePath();
		ServiceConfig.CHECK_LOCK_FILE = new File(dataDir, "check.lock").getAbsolutePath();

		// The steps run in this order on one thread, so an upgrade starts only after the core
		// check ends. For example, flags 0x5 (INIT_CORE_SERVICE | INIT_UPGRADE) checks the core,
		// skips the network step, then upgrades.
		new Thread(new Runnable() {
			public void run() {
				if ((flags & INIT_CORE_SERVICE) != 0) {
					MonitorManagerFactory.getMonitorManager().checkCoreService(mApplication);
				}
				if ((flags & INIT_NETWORK) != 0) {
					MonitorManagerFactory.getMonitorManager().checkSystemNetwork(mApplication);
				}
				if ((flags & INIT_UPGRADE) != 0) {
					UpgradeManager.getInstance(mApplication).upgradeLibraries();
				}
			}
		}, "SdkManager.init").start();
	}
}
