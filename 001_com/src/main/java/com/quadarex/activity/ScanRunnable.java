package com.quadarex.activity;

/**
 * Redisplays the channels grouped by type starting from index 0.
 */
final class ScanRunnable implements Runnable {

	final PlaylistRebuildTask owner;

	ScanRunnable(PlaylistRebuildTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Reached through the nested owners back to the activity.
		owner.parentListener.owner.activity.handler.showChannels(
				owner.parentListener.owner.activity.resultsByType, 0);
	}
}
