/*
 * Slides the SubscribeDialog hover image to the cancel button's slot when that button gains focus.
 * The slot is 210 design units right of the hover's start, and the listener saves that offset so
 * the next move starts from it.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.quadarex.util.AliliveApplication;

final class SubscribeCancelFocusListener implements View.OnFocusChangeListener {
    final SubscribeDialog dialog;

    SubscribeCancelFocusListener(SubscribeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// At a screen width of 1280 the target is 1280/1920*210 = 140 pixels, which is also
			// the width onCreate gives the hover.
			TranslateAnimation transAnim = new TranslateAnimation(
					dialog.hoverOffset, (int) (AliliveApplication.screenWidth / 1920f * 210f), 0, 0);
			transAnim.setFillAfter(true);
			transAnim.setDuration(300);
			dialog.buttonHover.startAnimation(transAnim);
			dialog.hoverOffset = (int) (AliliveApplication.screenWidth / 1920f * 210f);
		}
	}
}
