/*
 * Slides the hover image back to the first panel when the bind panel gains focus, then resets
 * hoverOffset to zero.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class BindFocusListener implements View.OnFocusChangeListener {
    final UserDialog owner;

    BindFocusListener(UserDialog userDialog) {
        this.owner = userDialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Skipped when hoverOffset is already 0, as on first show or after dismiss.
        if (this.owner.hoverOffset != 0.0f && hasFocus) {
            TranslateAnimation animation = new TranslateAnimation(this.owner.hoverOffset, 0.0f, 0.0f, 0.0f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            this.owner.hoverImage.startAnimation(animation);
            this.owner.hoverOffset = 0.0f;
        }
    }
}
