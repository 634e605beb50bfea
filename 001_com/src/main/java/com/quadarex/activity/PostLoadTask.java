/*
 * Runnable that builds the activity's menu data from channelList, then posts PostLoadCallback to
 * the media controller so the view update runs on the controller's thread.
 */
package com.quadarex.activity;

final class PostLoadTask implements Runnable {
	final PushBroadcastReceiver owner;

	PostLoadTask(PushBroadcastReceiver listener) {
		this.owner = listener;
	}

	@Override
	public final void run() {
		owner.activity.loadMenuData(owner.activity.channelList);
		owner.activity.mediaController.post(new PostLoadCallback(this));
	}
}
