/*
 * Runnable posted by SortPlaylistTask after renumbering. It hands the updated menu-to-channel map
 * to the media controller with 0 as the second argument.
 */
package com.quadarex.activity;

final class RefreshListRunnable implements Runnable {
    final SortPlaylistTask task;

    RefreshListRunnable(SortPlaylistTask sortPlaylistTask) {
        this.task = sortPlaylistTask;
    }

    public final void run() {
        this.task.listener.host.activity.mediaController.setProgramData(this.task.listener.host.activity.channelsByMenu, 0);
    }
}
