/*
 * Button handler for the download progress dialog: it dismisses the dialog and sets cancelled,
 * which DownloadThread checks after each written chunk.
 */
package com.quadarex.util;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener
{
	final ApkDownloader downloader;

	CancelDownloadListener(ApkDownloader downloader)
	{
		super();
		this.downloader = downloader;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		downloader.cancelled = true;
	}
}
