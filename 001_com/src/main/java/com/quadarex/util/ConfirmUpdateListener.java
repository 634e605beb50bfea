/*
 * Stores update as "yes" and version as the manager's remoteVersionCode in the manager's
 * preferences, commits them, then closes the dialog; it starts no download.
 */
package com.quadarex.util;

import android.content.SharedPreferences;
import android.view.View;

import com.quadarex.wedgit.UpdateDialog;

final class ConfirmUpdateListener implements View.OnClickListener
{
	final UpdateManager manager;
	private final UpdateDialog dialog;

	ConfirmUpdateListener(UpdateManager updateManager, UpdateDialog dialog)
	{
		manager = updateManager;
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		SharedPreferences.Editor editor = manager.prefs.edit();
		editor.putString("update", "yes");
		editor.putInt("version", manager.remoteVersionCode);
		editor.commit();
		dialog.dismiss();
	}
}
