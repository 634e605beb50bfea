/*
 * When the confirm button gains focus, slides the update dialog's highlight 350 reference px, from
 * 85 to the confirm button's 435, and stores that offset for the slide back.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.quadarex.util.AliliveApplication;

final class SlideProgressFocusListener implements View.OnFocusChangeListener {

	final UpdateProgressDialog dialog;

	SlideProgressFocusListener(final UpdateProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		if (hasFocus) {
			TranslateAnimation animation = new TranslateAnimation(
					this.dialog.offset, (int)((AliliveApplication.screenWidth / 1920.0f)* 350), 0f, 0f);
			// Fill-after holds the image at the end position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			dialog.hoverImage.startAnimation(animation);
			dialog.offset = (int)((AliliveApplication.screenWidth / 1920.0f) * 350);
		}

	}
}
