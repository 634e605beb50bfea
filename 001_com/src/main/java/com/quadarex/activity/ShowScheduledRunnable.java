/*
 * Posted by ScheduleAlarmRunnable to show the program tip for the activity's adSource, which that
 * runnable has just set.
 */
package com.quadarex.activity;

final class ShowScheduledRunnable implements Runnable {
    final ScheduleAlarmRunnable task;

    ShowScheduledRunnable(ScheduleAlarmRunnable scheduleAlarmRunnable) {
        this.task = scheduleAlarmRunnable;
    }

    public final void run() {
        this.task.activity.mediaController.showProgramTip(this.task.activity.adSource);
    }
}
