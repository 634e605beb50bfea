/*
 * Service connection that, once bound, takes the service from the LocalBinder and hands it the
 * activity's videoViewTV; disconnection changes nothing, so videoService keeps its last value.
 */
package com.quadarex.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quadarex.service.LocalBinder;

/**
 * 服务连接
 *
 */
final class PlayerServiceConnection implements ServiceConnection {

	final VideoPlayerActivity activity;

	PlayerServiceConnection(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast to LocalBinder, so the bound service must return that type.
		activity.videoService = ((LocalBinder) service).getService();
		if (activity.videoService != null) {
			activity.videoService.setVideoView(activity.videoViewTV);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}
}
