/*
 * Swaps the off button's background in the given SourceDialog between its focused and unfocused
 * drawables whenever focus moves onto or away from it.
 */
package com.quadarex.wedgit;

import android.view.View;

import com.quadarex.R;

final class OffFocusListener implements View.OnFocusChangeListener {
	final SourceDialog dialog;

	OffFocusListener(final SourceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			dialog.offButton.setBackgroundResource(R.drawable.soure_off_img_y);
		} else {
			dialog.offButton.setBackgroundResource(R.drawable.soure_off_img_n);
		}
	}
}
