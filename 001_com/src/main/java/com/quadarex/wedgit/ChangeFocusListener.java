/*
 * Swaps the change button's background in the given SourceDialog between a focused and an
 * unfocused drawable whenever focus moves onto or off it.
 */
package com.quadarex.wedgit;

import android.view.View;

import com.quadarex.R;

final class ChangeFocusListener implements View.OnFocusChangeListener {
	final SourceDialog dialog;

	ChangeFocusListener(final SourceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		// Relies on the dialog having set changeButton before attaching this listener.
		if (hasFocus) {
			dialog.changeButton.setBackgroundResource(R.drawable.soure_change_img_y);
		} else {
			dialog.changeButton.setBackgroundResource(R.drawable.soure_change_img_n);
		}
	}
}
