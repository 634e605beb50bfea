/*
 * Static getters that pass three BusinessConfig settings through unchanged: MAX_DISK_QUOTA,
 * UPDATE_DOWNLOAD_RANDOM_TIME and CHECK_UPGRADE_THREAD_TIME.
 */
package com.melmera.android.sdk.proxy;

import com.melmera.android.sdk.config.BusinessConfig;

public class BusinessConfigProxy {

	public static int getMaxDiskQuota() {
		return BusinessConfig.MAX_DISK_QUOTA;
	}

	public static int getUpdateDownloadRandomTime() {
		return BusinessConfig.UPDATE_DOWNLOAD_RANDOM_TIME;
	}

	public static int getCheckUpgradeThreadTime() {
		return BusinessConfig.CHECK_UPGRADE_THREAD_TIME;
	}
}
