/*
 * After a show animation ends, makes the title bar and focus image visible. It then gives focus to
 * the channel wheel's selected child, so key events go to that child.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;

final class ShowAndFocusAnimationListener implements Animation.AnimationListener {

    ShowAndFocusAnimationListener(MediaControllerTV controller) {
        this.controller = controller;
    }

    public void onAnimationEnd(Animation animation) {
        controller.titleBar.setVisibility(View.VISIBLE);
        controller.focusImage.setVisibility(View.VISIBLE);
        String.valueOf(controller.focusImage.getVisibility());
        controller.channelWheel.getChildAt(controller.channelWheel.getSelectedPosition()).requestFocus();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * Set once by the constructor.
     */
    final MediaControllerTV controller;
}
