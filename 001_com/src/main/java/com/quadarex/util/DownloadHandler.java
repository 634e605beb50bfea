/*
 * Brings DownloadThread's messages onto this Handler's thread. Message 1 pushes the latest
 * progress into the dialog. Message 2 logs an app_download analytics event with the trimmed APK
 * name and then installs. Any other code is ignored.
 */
package com.quadarex.util;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

final class DownloadHandler extends Handler
{
	final ApkDownloader downloader;

	DownloadHandler(ApkDownloader apkDownloader)
	{
		super();
		this.downloader = apkDownloader;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			downloader.dialog.setProgress(downloader.progress);
			break;
		case 2:
			MobclickAgent.onEvent(downloader.context, "app_download", downloader.apkName.trim());
			downloader.installApk();
			break;
		default:
			break;
		}
	}
}
