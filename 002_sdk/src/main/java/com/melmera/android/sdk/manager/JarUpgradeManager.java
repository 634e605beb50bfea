package com.melmera.android.sdk.manager;

import android.app.Application;

import com.melmera.android.sdk.config.ServiceConfig;

/**
 * Upgrade of ys-service.jar: download to the app's cache, then copy into the app's files.
 */
class JarUpgradeManager {

	private static JarUpgradeManager instance;

	private UpgradeManager mUpgradeManager;

	private JarUpgradeManager(UpgradeManager upgradeManager) {
		mUpgradeManager = upgradeManager;
	}

	/**
	 * The first caller's upgradeManager is kept, and later arguments are ignored.
	 */
	static synchronized JarUpgradeManager getInstance(UpgradeManager upgradeManager) {
		if (instance == null) {
			instance = new JarUpgradeManager(upgradeManager);
		}
		return instance;
	}

	/** Throws when the library could not be upgraded, so that its new version is not saved. */
	void upgradeJarLibrary() {
		// Mode 1 installs the jar.
		VersionManager.getInstance().upgradeLibrary(mUpgradeManager, VersionManager.JAR, "ys-service.jar", ServiceConfig.JARLIB_MODE);
	}

	/**
	 * Only copies the file; MelmeraClassLoader keeps the loader it built first.
	 */
	void upgradeJarLibraryImpl(Application application) {
		StoreManager.getInstance().copyJarFromSdCardToFiles(application);
	}
}
