/*
 * Cancelling the play prompt only closes the prompt, which leaves the search dialog open for
 * another search.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;

final class PlayPromptCancelListener implements DialogInterface.OnClickListener {
	final ResultHandler handler;

	PlayPromptCancelListener(final ResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
