/*
 * Timer task that posts the monitor's refresh code to its handler on each run, so sampling happens
 * on the handler's thread.
 */
package com.quadarex.util;

import android.os.Message;

import java.util.TimerTask;

final class SpeedTimerTask extends TimerTask {
	final NetSpeedMonitor monitor;

	SpeedTimerTask(final NetSpeedMonitor netSpeedMonitor) {
		this.monitor = netSpeedMonitor;
	}

	@Override
	public final void run() {
		Message message = monitor.handler.obtainMessage(monitor.refreshCode);

		message.sendToTarget();
	}
}
