/*
 * Reports download speed in KB per second through a lazily created singleton. The first getSpeed
 * call starts a one-second timer that posts to the handler, which updates speedKb, and getSpeed
 * returns the last stored value. The handler is built with the instance, so the first getInstance
 * call needs a thread with a Looper.
 */
package com.quadarex.util;

import android.os.Handler;

import java.text.DecimalFormat;
import java.util.Timer;

public final class NetSpeedMonitor {
	private static NetSpeedMonitor instance;

	public static NetSpeedMonitor getInstance() {
		if (instance == null) {
			instance = new NetSpeedMonitor();
		}

		return instance;
	}

	long lastRxBytes = 0;
	float speedKb = 0;
	Handler handler = new SpeedHandler(this);
	int refreshCode = 20019;
	private Timer timer;

	public int getSpeed() {
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new SpeedTimerTask(this), 0,
					1000);
		}

		final DecimalFormat decimalFormat = new DecimalFormat("0");

		return Integer.parseInt(decimalFormat.format(speedKb));
	}

}
