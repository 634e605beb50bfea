/*
 * Exit-confirmation button handler. It dismisses the dialog, saves the player state, then plays a
 * ZoomOutAnimation on the active video view. FinishAnimationListener closes the activity once the
 * animation ends.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

import com.quadarex.util.ZoomOutAnimation;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    FinishClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        // State is saved before the animation starts, so it is stored even though the activity
        // finishes only at animation end.
        this.activity.saveState();
        ZoomOutAnimation exitAnim = new ZoomOutAnimation();
        exitAnim.setAnimationListener(new FinishAnimationListener(this));
        // useHardwareDecode selects which of the two video views is on screen and should animate.
        if (this.activity.useHardwareDecode) {
            this.activity.videoViewTV.startAnimation(exitAnim);
        } else {
            this.activity.baiduVideoView.startAnimation(exitAnim);
        }
    }
}
