/*
 * When the update dialog's cancel button gains focus, slides the highlight image from its stored
 * offset back to 0 over 300 ms and resets the offset.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class ResetProgressFocusListener implements View.OnFocusChangeListener {

	final UpdateProgressDialog dialog;

	ResetProgressFocusListener(final UpdateProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		// Nothing happens when the offset is already 0.
		if (this.dialog.offset != 0 && hasFocus ) {
			TranslateAnimation animation = new TranslateAnimation(
					this.dialog.offset, 0f, 0f, 0f);
			animation.setFillAfter(true);
			animation.setDuration(300);
			this.dialog.hoverImage.startAnimation(animation);
			dialog.offset = 0;
		}

	}
}
