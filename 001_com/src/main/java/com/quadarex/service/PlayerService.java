package com.quadarex.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.quadarex.wedgit.VideoViewTV;

/**
 * Local playback service: plays a channel's source on the hardware-decoding VideoViewTV.
 */
public class PlayerService extends Service {

	private final LocalBinder binder = new LocalBinder(this);
	private VideoViewTV videoView;
	private String url;
	private int sourceIndex;
	private int sourceCount;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setVideoView(VideoViewTV videoView) {
		this.videoView = videoView;
	}

	/** Plays url, source sourceIndex (1-based) of the channel's sourceCount, on the video view. */
	public void play(String url, int sourceIndex, int sourceCount) {
		// Stored before the null check, so refresh() can replay this source once a video view is
		// set.
		this.url = url;
		this.sourceIndex = sourceIndex;
		this.sourceCount = sourceCount;
		if (videoView == null) {
			return;
		}
		// Stop and reset come before setSource, so the previous stream is torn down before the new
		// one starts.
		videoView.stop();
		videoView.reset();
		videoView.setSource(Uri.parse(url));
	}

	/** Plays the current URL again, e.g. after its script was updated. */
	public void refresh() {
		// Does nothing before the first play().
		if (url != null) {
			play(url, sourceIndex, sourceCount);
		}
	}
}
