/*
 * Handles the button that ItemKeyListener sets through setNativeListener; it only closes the
 * dialog and leaves the subscriptions untouched.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;

final class DismissClickListener implements
		DialogInterface.OnClickListener {
	final ItemKeyListener owner;

	DismissClickListener(ItemKeyListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
