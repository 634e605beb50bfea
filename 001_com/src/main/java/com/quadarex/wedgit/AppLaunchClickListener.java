/*
 * Handles a tap on an app tile in the paged app grid. It finds the tile's AppInfo from the grid's
 * page tag and the tapped position, then tries to launch the installed package. If that throws, it
 * either opens the already-downloaded apk for installation or starts a download into the app's
 * private qipotv folder.
 */
package com.quadarex.wedgit;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.quadarex.model.AppInfo;
import com.quadarex.util.ApkDownloader;

import java.io.File;
import java.io.IOException;

final class AppLaunchClickListener implements AdapterView.OnItemClickListener {
	final AppPageAdapter adapter;

	AppLaunchClickListener(AppPageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		AppInfo appInfo;
		// The grid's tag holds its page number, set in AppPageAdapter.getView, and each page holds
		// 15 items, so page 2, position 4 maps to item 34.
		int index = ((Integer) parent.getTag()).intValue();
		appInfo = (AppInfo) adapter.items.get(index * 5 * 3 + position);
		try {
			PackageManager packageManager = adapter.context.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(appInfo.packageName);
			adapter.context.startActivity(intent);
		} catch (Exception ex) {
			// not installed: install the downloaded apk, or download it first
			if ((appInfo.downloadUrl == null) || (appInfo.downloadUrl.equals(""))) {
				return;
			}
			File baseDir = new File(adapter.context.getFilesDir() + "/qipotv");
			File outputFile = new File(adapter.context.getFilesDir() + "/qipotv", new StringBuilder(
					String.valueOf(appInfo.apkName)).append(".apk").toString());
			File nameFile = new File(adapter.context.getFilesDir() + "/qipotv",
					String.valueOf(appInfo.apkName));
			// An apkName whose resolved path leaves the qipotv folder, such as one containing
			// "../", stops here.
			if (!isInside(baseDir, outputFile) || !isInside(baseDir, nameFile)) {
				return;
			}
			if (outputFile.exists()) {
				Intent installIntent = new Intent("android.intent.action.VIEW");
				Uri uri = Uri.parse("file://" + outputFile.toString());
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				adapter.context.startActivity(installIntent);
			} else {
				// This is the same path as nameFile: a file named without the .apk suffix is
				// removed before a new download starts.
				File tempFile = new File(adapter.context.getFilesDir() + "/qipotv", appInfo.apkName);
				if (tempFile.exists()) {
					tempFile.delete();
				}
				new ApkDownloader(adapter.context, appInfo.apkName, appInfo.downloadUrl, false).startDownload();
			}
		}
	}

	/**
	 * Appending the separator keeps a sibling such as qipotv2 from passing as inside qipotv, and
	 * an IOException while resolving counts as outside.
	 */
	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
}
