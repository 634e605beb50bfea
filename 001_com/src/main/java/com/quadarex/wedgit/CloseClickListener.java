/*
 * A click on the close button clears the player's active flag and then dismisses the SourceDialog.
 */
package com.quadarex.wedgit;

import android.view.View;

import com.quadarex.activity.VideoPlayerActivity;

final class CloseClickListener implements View.OnClickListener {
	final SourceDialog dialog;

	CloseClickListener(final SourceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		// Cleared before dismiss, whose override resets other player state.
		VideoPlayerActivity.isActive = false;
		dialog.dismiss();
	}
}
