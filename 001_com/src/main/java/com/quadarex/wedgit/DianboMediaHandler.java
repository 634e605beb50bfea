/*
 * Runs controller actions on the handler's thread, chosen by msg.what: 1 hides the controls, 2
 * shows them, and 3 seeks to the percentage carried in msg.arg1. A seek goes to the VideoView when
 * useVideoView is set, otherwise to playerControl, then updates the current-time and
 * remaining-time labels. After a seek the state icon is hidden and a fresh three-second timer is
 * posted that sends code 1 to hide the controls.
 */
package com.quadarex.wedgit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DianboMediaHandler extends Handler {
    final DianboMediaControllerTV controller;

    DianboMediaHandler(DianboMediaControllerTV controller) {
        this.controller = controller;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.controller.hideControls();
                break;
            case 2:
                this.controller.showControls();
                break;
            case 3:
                if (this.controller.useVideoView) {
                    // Percent to position: a duration of 200000 with arg1 of 25 seeks to
                    // 200000/100*25 = 50000.
                    this.controller.videoView.seekTo((int) ((((float) this.controller.videoView.getDuration()) / 100.0f) * ((float) msg.arg1)));
                    this.controller.currentTimeView.setText(DianboMediaControllerTV.formatTime((int) ((((float) this.controller.videoView.getDuration()) / 100.0f) * ((float) msg.arg1) * 1000.0f)));
                    this.controller.endTimeView.setText(DianboMediaControllerTV.formatTime((this.controller.videoView.getDuration() - this.controller.videoView.getCurrentPosition()) * 1000));
                } else {
                    this.controller.playerControl.seekTo((int) ((((float) this.controller.playerControl.getDuration()) / 100.0f) * ((float) msg.arg1)));
                    this.controller.currentTimeView.setText(DianboMediaControllerTV.formatTime((int) ((((float) this.controller.playerControl.getDuration()) / 100.0f) * ((float) msg.arg1))));
                    this.controller.endTimeView.setText(DianboMediaControllerTV.formatTime(this.controller.playerControl.getDuration() - this.controller.playerControl.getCurrentPosition()));
                }
                // The state icon is hidden once a seek happens.
                if (DianboMediaControllerTV.stateImage.getVisibility() == View.VISIBLE) {
                    DianboMediaControllerTV.stateImage.setVisibility(View.GONE);
                }
                // Dropping any pending code 1 first restarts the three-second countdown from the
                // latest seek instead of letting an earlier one fire sooner.
                if (this.controller.hideHandler.hasMessages(1)) {
                    this.controller.hideHandler.removeMessages(1);
                }
                this.controller.hideHandler.sendEmptyMessageDelayed(1, 3000);
                break;
        }
        super.handleMessage(msg);
    }
}
