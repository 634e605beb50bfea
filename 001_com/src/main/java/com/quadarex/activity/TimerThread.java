/*
 * Thread that counts roughly elapsed milliseconds into seekOffset for as long as firstPlay stays
 * true.
 */
package com.quadarex.activity;

final class TimerThread extends Thread {
	final VideoPlayerActivity activity;
	private TimerThread(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	TimerThread(VideoPlayerActivity activity, byte flag) {
		this(activity);
	}

	@Override
	public void run() {
		super.run();
		while(activity.firstPlay) {
			activity.seekOffset++;
			try {
				// Each sleep lasts at least 1 ms, so seekOffset tends to lag behind the real
				// elapsed time.
				sleep(1L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
