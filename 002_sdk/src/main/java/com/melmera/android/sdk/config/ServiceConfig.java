package com.melmera.android.sdk.config;

/**
 * Run-time settings of the SDK; the paths are set by SdkManager.init.
 */
public class ServiceConfig {

	// holds the downloaded libraries, Android.json and the lock files
	public static String	APP_DATA_DIRECTORY;

	// held while libraries are upgraded or the core is checked
	public static String	UPGRADE_LOCK_FILE;

	// held while a library file is replaced
	public static String	CHECK_LOCK_FILE;

	// library type of UpgradeManager.upgradeLibrary for the jar (2 is the jni so, 3 the core so)
	public static final int	JARLIB_MODE		= 1;

	// debug mode: downloads skip the local p2p service
	public static boolean	debugOn			= false;
}
