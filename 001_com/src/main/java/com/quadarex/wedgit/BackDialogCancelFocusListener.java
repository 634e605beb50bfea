/*
 * Slides the dialog's hover image from its home position right by hoverOffset over 200 ms on every
 * focus change of the exit option, whether focus is gained or lost.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class BackDialogCancelFocusListener implements View.OnFocusChangeListener {
    final BackDialog dialog;

    BackDialogCancelFocusListener(BackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        TranslateAnimation trsAnim = new TranslateAnimation(0.0f, (float) this.dialog.hoverOffset, 0.0f, 0.0f);
        // Fill-after keeps the image at the slid position once the animation ends.
        trsAnim.setFillAfter(true);
        trsAnim.setDuration(200);
        this.dialog.hoverView.startAnimation(trsAnim);
    }
}
