/*
 * When the builder's left button gains focus, slides the highlight image from its current offset
 * back to the start over 300 ms and records offset 0.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class ResetButtonFocusListener implements View.OnFocusChangeListener {

    final DialogBuilder builder;

    ResetButtonFocusListener(final DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // Skipped when the offset is already 0, so refocusing does not replay the animation.
        if (hasFocus && this.builder.hoverOffset != 0) {
            TranslateAnimation mAnimation = new TranslateAnimation(
                    this.builder.hoverOffset, 0f, 0f, 0f);
            mAnimation.setFillAfter(true);
            mAnimation.setDuration(300);
            this.builder.hoverImage.startAnimation(mAnimation);
            builder.hoverOffset = 0;
        }

    }
}
