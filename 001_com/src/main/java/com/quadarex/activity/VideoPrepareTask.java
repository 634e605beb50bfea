/*
 * AsyncTask that sets the URL on baiduVideoView, starts it, seeks to adOffset for menu 102 or
 * type-103 channels when it is nonzero, and marks the player as preparing.
 */
package com.quadarex.activity;

import android.os.AsyncTask;

/**
 * 异步视频准备任务
 *
 */
public final class VideoPrepareTask extends AsyncTask<Object, Void, Void> {

	final VideoPlayerActivity activity;
	
	public VideoPrepareTask(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(final Object... params) {
		// The whole varargs array is cast, so callers must pass a String[] whose first entry is
		// the URL.
		String url = ((String[]) params)[0];
		
		activity.baiduVideoView.setVideoPath(url);
		activity.baiduVideoView.showCacheInfo(false);
		activity.baiduVideoView.start();
		if (activity.menuIds.get(activity.menuPosition).intValue() == 102 || activity.currentChannel.type.equals("103")) {
			if (activity.adOffset != 0) {
				activity.baiduVideoView.seekTo(activity.adOffset);
			}
		}

		activity.playerState = PlayerState.PLAYER_PREPARING;			
		return null;
	}

}
