/*
 * Same push as PostResultRunnable, reaching the activity through PlaylistRebuildTask and its
 * parent listener's player holder.
 */
package com.quadarex.activity;

final class ScanRunnable implements Runnable {

	final PlaylistRebuildTask owner;

	ScanRunnable(PlaylistRebuildTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.parentListener.playerHolder.activity.mediaController.setProgramData(
				owner.parentListener.playerHolder.activity.channelsByMenu, 0);
	}
}
