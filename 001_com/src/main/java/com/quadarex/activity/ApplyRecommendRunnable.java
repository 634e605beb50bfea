/*
 * Runnable that LoadRecommendTask posts onto the media controller, pushing the activity's menu,
 * channel and recommendation state into the controller through restoreState.
 */
package com.quadarex.activity;

final class ApplyRecommendRunnable implements Runnable {
    final LoadRecommendTask task;

    ApplyRecommendRunnable(LoadRecommendTask loadRecommendTask) {
        this.task = loadRecommendTask;
    }

    public final void run() {
        // Every value is read from the activity when run() executes. LoadRecommendTask calls
        // addRecommends before posting this, so restoreState receives the merged lists.
        this.task.host.activity.mediaController.restoreState(this.task.host.activity.channelsByMenu,
                this.task.host.activity.lunboGroups, this.task.host.activity.recGroups, this.task.host.activity.menuIds,
                this.task.host.activity.menuNames, this.task.host.activity.menuPosition,
                this.task.host.activity.savedSecondMenuId);
    }
}
