/*
 * Dialog button handler that closes the dialog and stores the remote recommendappcode as an int in
 * the manager's preferences.
 */
package com.quadarex.util;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RecommendClickListener implements DialogInterface.OnClickListener
{
	final UpdateManager manager;

	RecommendClickListener(UpdateManager updateManager)
	{
		manager = updateManager;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		SharedPreferences.Editor editor = manager.prefs.edit();
		// parseInt throws NumberFormatException when the value is missing or is not a decimal
		// integer.
		editor.putInt("recommendappcode", Integer.parseInt((String)manager.remoteInfo.get("recommendappcode")));
		editor.commit();
	}
}
