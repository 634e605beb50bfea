/*
 * Slides the UpdateDialog hover image back to its start under the yes button when that button
 * gains focus, animating from the current offset.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class UpdateYesFocusListener implements View.OnFocusChangeListener {
    final UpdateDialog dialog;

    UpdateYesFocusListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Skipped when the offset is already 0, as on first show or after dismiss() resets it, so
		// no zero-length slide runs.
		if (dialog.hoverOffset != 0 && hasFocus) {
			TranslateAnimation transAnim = new TranslateAnimation(
					dialog.hoverOffset, 0, 0, 0);
			transAnim.setFillAfter(true);
			transAnim.setDuration(300);
			dialog.buttonHover.startAnimation(transAnim);
			dialog.hoverOffset = 0;
		}
	}
}
