package com.melmera.android.sdk.manager;

import android.app.Application;

/**
 * Upgrade of libys-core.so: download to the app's cache, copy into the app's files, start the
 * core service.
 */
class CoreSoUpgradeManager {

	private static CoreSoUpgradeManager instance;

	private UpgradeManager mUpgradeManager;

	private CoreSoUpgradeManager(UpgradeManager upgradeManager) {
		mUpgradeManager = upgradeManager;
	}

	/**
	 * The first caller's upgradeManager is kept, and later arguments are ignored.
	 */
	static synchronized CoreSoUpgradeManager getInstance(UpgradeManager upgradeManager) {
		if (instance == null) {
			instance = new CoreSoUpgradeManager(upgradeManager);
		}
		return instance;
	}

	/** Throws when the library could not be upgraded, so that its new version is not saved. */
	void upgradeCoreSoLibrary() {
		// Mode 3 installs the core library.
		VersionManager.getInstance().upgradeLibrary(mUpgradeManager, VersionManager.CORE_SO, "libys-core.so", 3);
	}

	/**
	 * The core is loaded from the app's files, so the copy must finish before startCoreService.
	 */
	void upgradeCoreSoLibraryImpl(Application application) {
		StoreManager.getInstance().copyCoreSoFromSdCardToFiles(application);
		mUpgradeManager.startCoreService();
	}
}
