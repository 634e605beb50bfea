package com.melmera.android.sdk.manager;

import android.app.Application;

/**
 * Upgrade of libys-jni.so: download to the app's cache, then copy into the app's files.
 */
class JniSoUpgradeManager {

	private static JniSoUpgradeManager instance;

	private UpgradeManager mUpgradeManager;

	private JniSoUpgradeManager(UpgradeManager upgradeManager) {
		mUpgradeManager = upgradeManager;
	}

	/**
	 * The first caller's upgradeManager is kept, and later arguments are ignored.
	 */
	static synchronized JniSoUpgradeManager getInstance(UpgradeManager upgradeManager) {
		if (instance == null) {
			instance = new JniSoUpgradeManager(upgradeManager);
		}
		return instance;
	}

	/** Throws when the library could not be upgraded, so that its new version is not saved. */
	void upgradeJniSoLibrary() {
		// Mode 2 installs the jni library.
		VersionManager.getInstance().upgradeLibrary(mUpgradeManager, VersionManager.JNI_SO, "libys-jni.so", 2);
	}

	/**
	 * Returns the copy's result; the jar and core copies return nothing.
	 */
	boolean upgradeJniSoLibraryImpl(Application application) {
		return StoreManager.getInstance().copyJniSoFromSdCardToFiles(application, "libys-jni.so");
	}
}
