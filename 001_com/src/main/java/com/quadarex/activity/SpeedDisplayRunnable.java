/*
 * Shows the speed from screenInfo as "<n> KB/S" and schedules refreshTask on uiHandler 1000 ms
 * later. This forms a loop when refreshTask is this runnable.
 */
package com.quadarex.activity;

final class SpeedDisplayRunnable implements Runnable {
    final VideoPlayerActivity activity;

    SpeedDisplayRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void run() {
        this.activity.speedText.setText(new StringBuilder(String.valueOf(this.activity.screenInfo.getSpeed())).append(" KB/S")
                .toString());
        this.activity.uiHandler.postDelayed(this.activity.refreshTask, 1000);
    }
}
