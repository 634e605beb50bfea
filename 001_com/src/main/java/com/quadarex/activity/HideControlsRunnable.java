/*
 * Hides the loading image. It stops the image's animation first, then sets it to GONE so it takes
 * no layout space.
 */
package com.quadarex.activity;

import android.view.View;

final class HideControlsRunnable implements Runnable {
    final VideoPlayerActivity activity;

    HideControlsRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void run() {
        this.activity.loadingImage.clearAnimation();
        this.activity.loadingImage.setVisibility(View.GONE);
    }
}
