/*
 * When the builder's right button gains focus, slides the highlight image from its current offset
 * to 300 reference px scaled to screen width, over 300 ms, and stores that offset.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.quadarex.util.AliliveApplication;

final class SlideButtonFocusListener implements View.OnFocusChangeListener {

    final DialogBuilder builder;

    SlideButtonFocusListener(final DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            TranslateAnimation mAnimation = new TranslateAnimation(
                    this.builder.hoverOffset, (int)((AliliveApplication.screenWidth / 1920.0f) * 300), 0f, 0f);
            mAnimation.setFillAfter(true);
            mAnimation.setDuration(300);
            this.builder.hoverImage.startAnimation(mAnimation);
            // At 1280 px wide this stores 200, which is the start of the next slide back.
            builder.hoverOffset = (int)((AliliveApplication.screenWidth / 1920.0f) *300);
        }

    }
}
