/*
 * Runnable, posted by ListUpdateThread in mode 3, that hands the renumbered channel map to the
 * media controller with argument 0.
 */
package com.quadarex.activity;

final class ListRenderPrimaryTask implements Runnable {
	final ListUpdateThread task;

	ListRenderPrimaryTask(ListUpdateThread task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.mediaController.setProgramData(task.activity.channelsByMenu, 0);
	}
}
