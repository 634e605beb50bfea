/*
 * Dismisses the dialog it was pressed in, then calls markFinished on the UpdateManager it was
 * built with.
 */
package com.quadarex.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final UpdateManager manager;

	CancelClickListener(UpdateManager updateManager)
	{
		manager = updateManager;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		manager.markFinished();
	}
}
