/*
 * Progress listener for CleanActivity that sends message 10 to its handler for every progress
 * report above 0.5, not only the first one past that mark.
 */
package com.quadarex.activity;

import com.quadarex.util.ProgressListener;

/**
 * 进度监听器, 进度超过一半时通知界面
 * 
 */
final class HalfProgressListener implements ProgressListener {

	final CleanActivity activity;

	private HalfProgressListener(CleanActivity activity) {
		this.activity = activity;
	}

	HalfProgressListener(CleanActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void onProgress(float progress) {
		if (progress > 0.5F) {
			activity.handler.sendEmptyMessage(10);
		}
	}
}
