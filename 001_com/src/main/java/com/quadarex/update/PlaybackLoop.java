/*
 * Worker thread that waits until pendingUrl holds a non-empty string and takes it. It stops the
 * VideoViewTV if the player state is 3, resets it, plays that URL, and then waits again.
 * lastUpdateTime marks when a switch began and is 0 when none is running.
 */
package com.quadarex.update;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.wedgit.VideoViewTV;

public final class PlaybackLoop extends Thread {
	private String pendingUrl;
	private VideoPlayerActivity activity;
	private boolean started;
	private boolean stopped;
	private VideoViewTV videoView;
	private long lastUpdateTime;

	public PlaybackLoop(VideoPlayerActivity activity, VideoViewTV videoView) {
		started = false;
		stopped = false;
		lastUpdateTime = 0L;
		this.activity = activity;
		this.videoView = videoView;
	}

	public final void run() {
		while (true) {
			// Busy-waits with no sleep or lock, spinning the CPU until a URL arrives.
			while ((pendingUrl == null) || (pendingUrl.equals(""))) {
			}
			String url = pendingUrl;
			// Cleared before playing, so each URL is played once, and a URL set during playChannel
			// is taken on the next pass.
			pendingUrl = null;
			lastUpdateTime = System.currentTimeMillis();
			if (videoView.getPlayerState() == 3)
				videoView.stop();
			videoView.reset();
			videoView.playChannel(url);
			lastUpdateTime = 0L;
		}
	}

	/**
	 * started is set only after the thread has been launched.
	 */
	public final void start() {
		super.start();
		started = true;
	}
}
