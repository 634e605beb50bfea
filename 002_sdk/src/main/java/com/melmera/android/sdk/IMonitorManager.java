/*
 * Declares checks of a core service and the system network, and setting a network status.
 */
package com.melmera.android.sdk;

import android.content.Context;

public interface IMonitorManager {

	void checkCoreService(Context context);

	int checkSystemNetwork(Context context);

	int setNetworkStatus(int status);
}
