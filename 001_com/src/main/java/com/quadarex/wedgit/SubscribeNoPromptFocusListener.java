/*
 * Slides the SubscribeDialog hover image to the no-prompt button's slot when that button gains
 * focus. The slot is 420 design units right, two hover widths from its start, and the animation
 * runs from the offset left by the last move.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.quadarex.util.AliliveApplication;

final class SubscribeNoPromptFocusListener implements View.OnFocusChangeListener {
    final SubscribeDialog dialog;

    SubscribeNoPromptFocusListener(SubscribeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus does nothing here; whichever button gains focus moves the hover. At a
		// screen width of 1280 the target is 280 pixels.
		if (hasFocus) {
			TranslateAnimation transAnim = new TranslateAnimation(
					dialog.hoverOffset, (int) (AliliveApplication.screenWidth / 1920f * 420f), 0, 0);
			transAnim.setFillAfter(true);
			transAnim.setDuration(300);
			dialog.buttonHover.startAnimation(transAnim);
			dialog.hoverOffset = (int) (AliliveApplication.screenWidth / 1920f * 420f);
		}
	}
}
