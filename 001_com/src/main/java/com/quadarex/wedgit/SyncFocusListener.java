/*
 * Slides the hover image from wherever hoverOffset says it is to the middle panel when the sync
 * panel gains focus, then stores the new offset.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.quadarex.util.AliliveApplication;

final class SyncFocusListener implements View.OnFocusChangeListener {
    final UserDialog owner;

    SyncFocusListener(UserDialog userDialog) {
        this.owner = userDialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The target is 512 design pixels scaled by screen width and truncated, e.g. 341 on a
            // 1280-wide screen. Because the slide starts from hoverOffset, it works whether focus
            // came from the bind panel or the about panel.
            TranslateAnimation animation = new TranslateAnimation(this.owner.hoverOffset, (float) ((int) (((float) AliliveApplication.screenWidth / 1920.0f) * 512.0f)), 0.0f, 0.0f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            this.owner.hoverImage.startAnimation(animation);
            this.owner.hoverOffset = (float) ((int) (((float) AliliveApplication.screenWidth / 1920.0f) * 512.0f));
        }
    }
}
