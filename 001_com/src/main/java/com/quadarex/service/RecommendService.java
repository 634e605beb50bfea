package com.quadarex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when the player exits (FinishAnimationListener); it has no work of its own and stops.
 */
public class RecommendService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Stops on every start. START_NOT_STICKY keeps the system from recreating it after a kill.
		stopSelf();
		return START_NOT_STICKY;
	}
}
