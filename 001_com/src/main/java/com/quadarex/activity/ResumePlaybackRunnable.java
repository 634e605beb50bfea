/*
 * When run, asks the activity's media controller to hide its ad image, and does nothing else.
 */
package com.quadarex.activity;

final class ResumePlaybackRunnable implements Runnable {
    final VideoPlayerActivity activity;

    ResumePlaybackRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void run() {
        this.activity.mediaController.hideAdImage();
    }
}
