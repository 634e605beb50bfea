/*
 * Swaps the close button's background in the given SourceDialog between focused and unfocused
 * drawables as focus moves onto or away from it.
 */
package com.quadarex.wedgit;

import android.view.View;

import com.quadarex.R;

final class CloseFocusListener implements View.OnFocusChangeListener {
	final SourceDialog dialog;

	CloseFocusListener(final SourceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			dialog.closeButton
					.setBackgroundResource(R.drawable.soure_over_img_y);
		} else {
			dialog.closeButton
					.setBackgroundResource(R.drawable.soure_over_img_n);
		}
	}
}
