/*
 * Slides the dialog's shared hover image to the third panel position when the about panel gains
 * focus. It then records that position in hoverOffset, so the next focus listener can start its
 * animation from there.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.quadarex.util.AliliveApplication;

final class AboutFocusListener implements View.OnFocusChangeListener {
    final UserDialog owner;

    AboutFocusListener(UserDialog userDialog) {
        this.owner = userDialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The slide runs from 512 to 1024 design pixels, scaled by screen width and truncated;
            // on a 1280-wide screen that is 341 to 682.
            TranslateAnimation animation = new TranslateAnimation((float) ((int) (((float) AliliveApplication.screenWidth / 1920.0f) * 512.0f)), (float) ((int) (((float) AliliveApplication.screenWidth / 1920.0f) * 1024.0f)), 0.0f, 0.0f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            this.owner.hoverImage.startAnimation(animation);
            this.owner.hoverOffset = (float) ((int) (((float) AliliveApplication.screenWidth / 1920.0f) * 1024.0f));
        }
    }
}
