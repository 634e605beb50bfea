// Stand-in for the Baidu CyberPlayer soft-decoder view: a plain View that decodes nothing; it keeps the
// path, play state and position, and reports "prepared" to its listener when playback of a new path starts.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {
	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	private OnPreparedListener preparedListener;
	private String path;
	private boolean prepared;
	private boolean playing;
	private int position;

	public BVideoView(Context context) {
		super(context);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	/**
	 * Ignored here, so completion never fires, unlike CyberPlayer.
	 */
	public void setOnCompletionListener(OnCompletionListener l) {
	}

	public void setOnErrorListener(OnErrorListener l) {
	}

	public void setOnInfoListener(OnInfoListener l) {
	}

	public void setVideoPath(String path) {
		this.path = path;
		prepared = false;
		position = 0;
	}

	public void showCacheInfo(boolean show) {
	}

	public void start() {
		if (path == null) {
			return;
		}
		playing = true;
		if (!prepared) {
			prepared = true;
			if (preparedListener != null) {
				preparedListener.onPrepared();
			}
		}
	}

	public void pause() {
		playing = false;
	}

	public void stopPlayback() {
		playing = false;
		path = null;
		position = 0;
	}

	public boolean isPlaying() {
		return playing;
	}

	/** Position in seconds. */
	public void seekTo(int position) {
		this.position = position;
	}

	public int getCurrentPosition() {
		return position;
	}

	/**
	 * Always 0 here, not the media's length.
	 */
	public int getDuration() {
		return 0;
	}
}
