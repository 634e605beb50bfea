/*
 * Timer job that advances the video player's counters on each tick. It counts ticks while the menu
 * or an ad is shown and resets retry state every 60 ticks. It switches the static autoPlay flag
 * from errorCount, and asks uiHandler for message 3700 once paused, ready and playMode above 5. It
 * reads and writes activity and static fields directly from the Timer's thread.
 */
package com.quadarex.activity;

import android.view.View;

import java.util.TimerTask;

final class PlaybackTimerTask extends TimerTask {
    final VideoPlayerActivity activity;

    PlaybackTimerTask(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void run() {
        // After two ticks counted with isMenuShown set, the static retryCount rises by one and the
        // flag and adLoopCount are cleared.
        if (this.activity.isMenuShown) {
            this.activity.adLoopCount++;
            if (this.activity.adLoopCount >= 2) {
                VideoPlayerActivity.retryCount++;
                this.activity.adLoopCount = 0;
                this.activity.isMenuShown = false;
            }
        }
        // retryIndex is compared before the increment below, so after a reset it ends this tick at
        // 1.
        if (this.activity.retryIndex == 60) {
            this.activity.retryIndex = 0;
            VideoPlayerActivity.retryCount = 0;
        }
        this.activity.retryIndex++;
        if (this.activity.isAdShown) {
            VideoPlayerActivity.playMode++;
        }
        // errorCount rises on every tick where loadLayout is GONE and is never lowered here. From
        // 30 on, autoPlay is switched off once and the current channel is recorded. Below 30,
        // autoPlay is forced on.
        if (this.activity.loadLayout.getVisibility() == View.GONE) {
            this.activity.errorCount++;
        }
        if (this.activity.errorCount >= 30 && VideoPlayerActivity.autoPlay) {
            VideoPlayerActivity.autoPlay = false;
            this.activity.adManager.saveRecord(this.activity.currentChannel);
        } else if (this.activity.errorCount < 30) {
            VideoPlayerActivity.autoPlay = true;
        }
        if (this.activity.isPaused) {
            String msg = "time:" + this.activity.retryIndex + "--timesourec:" + VideoPlayerActivity.playMode
                    + "--timehandler:--";
            // Example: once playMode reaches 6 while paused and ready, message 3700 is sent.
            // isReady becomes false, which blocks repeats until it is set again.
            if (this.activity.isReady && VideoPlayerActivity.playMode > 5) {
                VideoPlayerActivity.playMode = 0;
                this.activity.retryIndex = 0;
                this.activity.uiHandler.sendEmptyMessage(3700);
                this.activity.isReady = false;
            }
        }
    }
}
