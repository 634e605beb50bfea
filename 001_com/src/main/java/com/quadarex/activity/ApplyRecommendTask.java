/*
 * Runnable that LoadRecommendRunnable posts onto the media controller, passing the activity's
 * channel maps, menu lists and saved menu position to restoreState.
 */
package com.quadarex.activity;

final class ApplyRecommendTask implements Runnable {
    final LoadRecommendRunnable task;

    ApplyRecommendTask(LoadRecommendRunnable loadRecommendRunnable) {
        this.task = loadRecommendRunnable;
    }

    public final void run() {
        // Values are read at run time, after LoadRecommendRunnable has refilled recList and
        // recGroups and called addRecommends.
        this.task.activity.mediaController.restoreState(this.task.activity.channelsByMenu,
                this.task.activity.lunboGroups, this.task.activity.recGroups, this.task.activity.menuIds,
                this.task.activity.menuNames, this.task.activity.menuPosition, this.task.activity.savedSecondMenuId);
    }
}
