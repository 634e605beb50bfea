/*
 * Downloads an APK into a qipotv folder under the app's files dir and opens the system installer
 * on it. startDownload picks the folder and installs at once if a finished file is already there.
 * Otherwise it shows a progress dialog and starts DownloadThread, which writes progress and posts
 * messages to the handler. CancelDownloadListener sets cancelled to stop the thread, and
 * DownloadHandler calls installApk when the file is done.
 */
package com.quadarex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.WindowManager;

import com.quadarex.R;
import com.quadarex.wedgit.UpdateProgressDialog;

import java.io.File;

public final class ApkDownloader
{
	UpdateProgressDialog dialog;
	boolean cancelled = false;
	Context context;
	/**
	 * Handler() binds to the Looper of the constructing thread, so this object must be built on a
	 * thread that has one for progress and install messages to run there.
	 */
	Handler handler = new DownloadHandler(this);
	String apkName, downloadUrl, cacheDir;
	int progress;
	boolean recordEnabled;

	public ApkDownloader(Context context, String apkName, String downloadUrl, boolean recordEnabled) {
		this.context = context;
		this.apkName = apkName;
		this.downloadUrl = downloadUrl;
		this.recordEnabled = recordEnabled;
	}

	/**
	 * Relies on cacheDir having been set by startDownload, and does nothing when the .apk file is
	 * absent.
	 */
	final void installApk()
	{
		File apkFile = new File(cacheDir, apkName.trim() + ".apk");
		if (apkFile.exists())
		{
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
			context.startActivity(installIntent);
		}
	}

	public final void startDownload()
	{
		cacheDir = context.getFilesDir().toString() + "/" + "qipotv";
		File file = new File(cacheDir, apkName.trim() + ".apk");
		// a leftover partial download is discarded
		File tmp = new File(cacheDir, apkName.trim());
		if (tmp.exists()) {tmp.delete();}

		// Only a finished download carries the .apk suffix, because DownloadThread renames the
		// file after its last read.
		if (file.exists())
		{
			installApk();
		}
		else
		{
			dialog = new UpdateProgressDialog(context, (byte) 0);
			dialog.setConfirmListener(new CancelDownloadListener(this));
			dialog.setProgressTitle(context.getString(R.string.downloading_now));
			dialog.show();
			WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
			int width = AliliveApplication.screenWidth;
			int height = AliliveApplication.screenHeight;
			// Sizes scale from a 730 by 422 box on a 1920 by 1080 screen, so a 1280 by 720 screen
			// gives 486 by 281.
			attributes.width = (int)( width/1920f*730);
			attributes.height = (int)( height/1080f*422);
			dialog.getWindow().setAttributes(attributes);
			new DownloadThread(this, (byte) 0).start();
		}
	}

	/**
	 * Runs chmod 755 and returns true only on exit status 0; any exception gives false.
	 */
	public static boolean setFilePermission(String filePath) {
		boolean flag = false;
		String command = "chmod 755 " + filePath;
		try {
			Process p = Runtime.getRuntime().exec(command);
			int status = p.waitFor();
			if (status == 0) {flag = true;}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return flag;
	}
}
