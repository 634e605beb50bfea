/*
 * Thread that, while the activity is offline, polls the network monitor every hideDelay
 * milliseconds and sends message 15 once a connection appears.
 */
package com.quadarex.activity;

final class ProgressPollThread extends Thread {
	final VideoPlayerActivity activity;
	private ProgressPollThread(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	ProgressPollThread(VideoPlayerActivity activity, byte flag) {
		this(activity);
	}

	@Override
	public void run() {
		super.run();
		while(activity.isOffline) {
			if(activity.networkMonitor.isConnected()) {
				// Clearing the flag ends the loop after the current sleep.
				activity.isOffline = false;
				activity.uiHandler.sendEmptyMessage(15);
			}
			try {
				// An interrupt is only printed, and polling continues.
				sleep(activity.hideDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
