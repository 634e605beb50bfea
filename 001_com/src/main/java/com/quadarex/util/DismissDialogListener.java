/*
 * Click handler that only dismisses the UpdateDialog it was built with, leaving preferences and
 * downloads untouched.
 */
package com.quadarex.util;

import android.view.View;

import com.quadarex.wedgit.UpdateDialog;

final class DismissDialogListener implements View.OnClickListener
{
	private final UpdateDialog dialog;
	final UpdateManager manager;

	DismissDialogListener(UpdateManager updateManager, UpdateDialog dialog)
	{
		manager = updateManager;
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
