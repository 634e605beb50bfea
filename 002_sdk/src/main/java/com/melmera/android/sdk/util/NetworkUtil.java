/*
 * Sorts the current mobile network by TelephonyManager's type: unknown and the listed older types
 * count as slow, and every other type counts as fast.
 */
package com.melmera.android.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkUtil {

	/** True for 3G and faster mobile networks. */
	public static boolean isFastMobileNetwork(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		// Any type not listed above lands here and counts as fast.
		default:
			return true;
		}
	}
}
