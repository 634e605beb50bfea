/*
 * Reports whether any network the ConnectivityManager lists is currently in the CONNECTED state.
 */
package com.quadarex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkMonitor {
    private Context context;

    public NetworkMonitor(Context context) {
        this.context = context;
    }
    /**
     * Returns true on the first connected entry; returns false when the service is unavailable or
     * no network is connected.
     */
    public final boolean isConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] allNetworkInfo = connectivity.getAllNetworkInfo();
            for (NetworkInfo networkInfo : allNetworkInfo) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }
}
