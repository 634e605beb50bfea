/*
 * Exit button handler that dismisses the dialog and plays a ZoomOutAnimation on the video view in
 * use. SlideOutAnimationListener finishes the activity when the animation ends.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

import com.quadarex.util.ZoomOutAnimation;

final class SlideOutClickListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    SlideOutClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        ZoomOutAnimation exitAnim = new ZoomOutAnimation();
        exitAnim.setAnimationListener(new SlideOutAnimationListener(this));
        // useHardwareDecode chooses between the two video views, so the one on screen is the one
        // that animates.
        if (this.activity.useHardwareDecode) {
            this.activity.videoViewTV.startAnimation(exitAnim);
        } else {
            this.activity.baiduVideoView.startAnimation(exitAnim);
        }
    }
}
