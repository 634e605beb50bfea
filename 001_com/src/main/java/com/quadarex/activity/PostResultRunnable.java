/*
 * Hands the rebuilt channelsByMenu map to mediaController with 0 as the second argument, after
 * ClearChannelsTask finishes.
 */
package com.quadarex.activity;

final class PostResultRunnable implements Runnable {

	final ClearChannelsTask owner;

	PostResultRunnable(ClearChannelsTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		 owner.owner.owner.activity.mediaController.setProgramData(
				 owner.owner.owner.activity.channelsByMenu, 0);
	}
}
