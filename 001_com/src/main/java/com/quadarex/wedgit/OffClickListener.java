/*
 * A click on the off button dismisses the SourceDialog, whose dismiss override also resets the
 * player's loading and retry state.
 */
package com.quadarex.wedgit;

import android.view.View;

final class OffClickListener implements View.OnClickListener {
	final SourceDialog dialog;

	OffClickListener(final SourceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}
}
