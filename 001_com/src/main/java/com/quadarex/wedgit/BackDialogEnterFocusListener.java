/*
 * Slides the hover image back from hoverOffset to its home position over 200 ms when the cancel
 * option's focus changes.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class BackDialogEnterFocusListener implements View.OnFocusChangeListener {
    final BackDialog dialog;

    BackDialogEnterFocusListener(BackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The first change after the dialog is built only sets animated; every later change runs
        // the slide, gaining or losing focus alike.
        if (this.dialog.animated) {
            TranslateAnimation trsAnim = new TranslateAnimation((float) this.dialog.hoverOffset, 0.0f, 0.0f, 0.0f);
            trsAnim.setFillAfter(true);
            trsAnim.setDuration(200);
            this.dialog.hoverView.startAnimation(trsAnim);
        }
        this.dialog.animated = true;
    }
}
