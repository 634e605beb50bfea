/*
 * Asks the manager to show its download dialog, then stores update as "no" and version as 0 in the
 * manager's preferences and closes this dialog.
 */
package com.quadarex.util;

import android.content.SharedPreferences;
import android.view.View;

import com.quadarex.wedgit.UpdateDialog;

final class IgnoreUpdateListener implements View.OnClickListener
{
	private final UpdateDialog dialog;
	final UpdateManager manager;

	IgnoreUpdateListener(UpdateManager updateManager, UpdateDialog dialog)
	{
		manager = updateManager;
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		manager.showDownloadDialog();
		SharedPreferences.Editor updateEditor = manager.prefs.edit();
		updateEditor.putString("update", "no");
		updateEditor.putInt("version", 0);
		updateEditor.commit();
		dialog.dismiss();
	}
}
