/*
 * Runnable that shows one program item on the activity's media controller, clearing the
 * controller's existing program info before it applies the new item.
 */
package com.quadarex.activity;

import com.quadarex.model.ProgramItem;

final class ItemApplyTask implements Runnable {
	final PushBroadcastReceiver owner;
	private final ProgramItem item;

	ItemApplyTask(PushBroadcastReceiver listener, ProgramItem item) {
		this.owner = listener;
		this.item = item;
	}

	@Override
	public final void run() {
		owner.activity.mediaController.clearProgramInfo();
		owner.activity.mediaController.setProgramInfo(item);
	}
}
