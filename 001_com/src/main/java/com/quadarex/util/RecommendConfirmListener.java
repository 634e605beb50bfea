package com.quadarex.util;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RecommendConfirmListener implements DialogInterface.OnClickListener
{
	final UpdateManager manager;

	RecommendConfirmListener(UpdateManager updateManager)
	{
		manager = updateManager;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		SharedPreferences.Editor editor = manager.prefs.edit();
		editor.putInt("recommendappcode", Integer.parseInt((String)manager.remoteInfo.get("recommendappcode")));
		editor.commit();
		new ApkDownloader(manager.context, (String)manager.remoteInfo.get("recommendappname"),
				(String)manager.remoteInfo.get("recommendappurl"), false).startDownload();
	}
}
