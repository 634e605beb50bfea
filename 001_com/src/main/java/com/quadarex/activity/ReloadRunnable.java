/*
 * When run, calls the activity's releaseCurrentAndPlayNext. It has no state of its own beyond the
 * activity.
 */
package com.quadarex.activity;

final class ReloadRunnable implements Runnable {
    final VideoPlayerActivity activity;

    ReloadRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void run() {
        this.activity.releaseCurrentAndPlayNext();
    }
}
