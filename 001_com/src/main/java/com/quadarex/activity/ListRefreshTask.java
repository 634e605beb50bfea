/*
 * Runnable that passes the activity's current menu-keyed channel map to the media controller's
 * channel list.
 */
package com.quadarex.activity;

final class ListRefreshTask implements Runnable {
	final PushBroadcastReceiver owner;

	ListRefreshTask(PushBroadcastReceiver listener) {
		this.owner = listener;
	}

	@Override
	public final void run() {
		owner.activity.mediaController.setChannels(owner.activity.channelsByMenu);
	}
}
