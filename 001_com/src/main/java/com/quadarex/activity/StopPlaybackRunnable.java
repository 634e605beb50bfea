/*
 * When run, tells the activity's media controller to hide its bottom bar, and nothing more.
 */
package com.quadarex.activity;

final class StopPlaybackRunnable implements Runnable {
    final VideoPlayerActivity activity;

    StopPlaybackRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void run() {
        this.activity.mediaController.hideBottomBar();
    }
}
