package com.quadarex.util;

import android.content.DialogInterface;

final class RecommendConfirmListener implements DialogInterface.OnClickListener
{
	final UpdateManager manager;

	RecommendConfirmListener(UpdateManager updateManager)
	{
		manager = updateManager;
	}

	/** Like the negative button, it marks the app as offered; then it downloads and installs the app. */
	public final void onClick(DialogInterface dialog, int which)
	{
		new RecommendClickListener(manager).onClick(dialog, which);
		// The app name and URL are read from remoteInfo by key and cast to String.
		new ApkDownloader(manager.context, (String)manager.remoteInfo.get("recommendappname"),
				(String)manager.remoteInfo.get("recommendappurl"), false).startDownload();
	}
}
