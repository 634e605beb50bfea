/*
 * Runnable, posted by ListUpdateThread in mode 5, that hands the renumbered channel map to the
 * media controller with argument 1.
 */
package com.quadarex.activity;

final class ListRenderSecondaryTask implements Runnable {
	final ListUpdateThread task;

	ListRenderSecondaryTask(ListUpdateThread task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.mediaController.setProgramData(task.activity.channelsByMenu, 1);
	}
}
