/*
 * Handles the monitor's refresh message by sampling the total received bytes and storing the
 * difference since the last sample, in KB, as the speed.
 */
package com.quadarex.util;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

final class SpeedHandler extends Handler {
	final NetSpeedMonitor monitor;

	SpeedHandler(final NetSpeedMonitor netSpeedMonitor) {
		this.monitor = netSpeedMonitor;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (monitor.refreshCode == msg.what) {
			final long currentRxBytes = TrafficStats.getTotalRxBytes();

			// The first sample only records a baseline, because lastRxBytes is still 0.
			if (0L != monitor.lastRxBytes) {
				monitor.speedKb = (currentRxBytes - monitor.lastRxBytes) / 1024L;
			}

			monitor.lastRxBytes = currentRxBytes;
		}
	}
}
