/*
 * Runnable that just calls VideoPlayerActivity.delayedUpdate, so that call can be queued anywhere
 * a Runnable is accepted.
 */
package com.quadarex.activity;

/**
 * 调用 activity 的 delayedUpdate
 *
 */
final class DelayedUpdateRunnable implements Runnable {

	final VideoPlayerActivity activity;
	
	DelayedUpdateRunnable(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.delayedUpdate();
	}
}
