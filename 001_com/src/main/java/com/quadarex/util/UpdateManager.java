/*
 * Checks a remote version description for an app update, a newer loading-screen image and a
 * recommended app, and drives the matching dialogs. checkUpdate fetches and parses the remote
 * info, keeps it in remoteInfo for the dialog and install methods, and posts message 3 for an
 * available update and 4 for a new recommendation. It does network I/O on the calling thread, so
 * it must not run on the main thread. Private preferences hold the image version, the last handled
 * recommendation code, and an update mode with a protocol version.
 */
package com.quadarex.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quadarex.R;
import com.quadarex.playlist.VersionInfoParser;
import com.quadarex.wedgit.DialogBuilder;
import com.quadarex.wedgit.UpdateDialog;
import com.quadarex.wedgit.UpdateProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class UpdateManager {
	Context context;
	UpdateProgressDialog dialog;
	Handler handler;
	/**
	 * Set in checkUpdate to the app files directory plus "/appdata". installApk looks up the
	 * package file under it.
	 */
	String savePath;
	private int versionCode;
	boolean finished = false;
	int downloadState;
	/**
	 * Zero when the remote versioncode is missing or not all digits.
	 */
	int remoteVersionCode;
	HashMap remoteInfo;
	SharedPreferences prefs;
	private boolean checkEnabled;

	public UpdateManager(final Context context) {
		super();
		this.handler = new UpdateHandler(this);
		this.context = context;
		prefs = this.context.getSharedPreferences("alilive", Context.MODE_PRIVATE);
		checkEnabled = true;
	}

	/**
	 * 获取版本号
	 */
	private static int getVersionCode(final Context context) {
		// Returns 0 when the package lookup fails.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 设置文件是否可执行,rwxr-xr-x
	 */
	public static boolean setFileExecutable(String filePath) {
		// Runs chmod as a separate process and waits for it, returning true only on exit status 0.
		// exec splits the command on whitespace, so a path containing spaces becomes several
		// arguments.
		boolean isRunnable = false;
		String command = "chmod 755 " + filePath;
		try {
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(command);
			int result = process.waitFor();
			if (result == 0) {
				isRunnable = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRunnable;
	}

	/**
	 * Fetches and parses the remote info and publishes it to the application cache before
	 * comparing versions. In mode "no", the default, any remote code above the installed one
	 * qualifies. In mode "yes" the remote code must also exceed the stored protocol version:
	 * installed 5, stored 7 and remote 6 gives false. A failed fetch leaves remoteInfo as it was.
	 */
	private boolean isUpdateAvailable() {
		versionCode = getVersionCode(context);
		try {
			remoteInfo = VersionInfoParser.parseVersionInfo(HttpUtil
					.openStream("http://update.example/zbinterfaceonlineupdate.php?typenumber=1"));
			AliliveApplication.cache = remoteInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (remoteInfo != null) {
			if ((remoteInfo.get("versioncode") != null)
					&& TextUtils.isDigitsOnly((CharSequence) remoteInfo
							.get("versioncode"))) {
				remoteVersionCode = Integer.valueOf((String) remoteInfo
						.get("versioncode"));
			} else {
				remoteVersionCode = 0;
			}
			String updateMode = prefs.getString("update", "no");
			int protocolVersionCode = prefs.getInt("version", 0);
			if (updateMode.equals("no")) {
				if (remoteVersionCode > versionCode) {
					return true;
				}
			} else if ((updateMode.equals("yes"))
					&& (remoteVersionCode > protocolVersionCode) && (remoteVersionCode > versionCode)) {
				return true;
			}
		}
		return false;
	}

	public final boolean checkUpdate() {
		boolean flag = false;

		if (checkEnabled) {
			if (isUpdateAvailable()) {
				handler.sendEmptyMessage(3);
			}
		}

		/* 本地图片版本代码 */
		final int localImageVersionCode = prefs.getInt("imageversioncode", 0);
		/* 如果远程版本存在就执行下面的操作 */
		if (remoteInfo != null) {
			/* 判断服务器版本imageversion是否存在 */
			final int remoteImageVersion = (remoteInfo.get("imageversioncode") != null) ? Integer
					.valueOf((String) remoteInfo.get("imageversioncode")) : 0;

			// A missing remote imageversioncode counts as 0. For example, with stored version 2,
			// remote version 3 downloads the image and remote version 2 does not.
			if (remoteImageVersion > localImageVersionCode) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							(String) remoteInfo.get("imageurl"))
							.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					if (conn.getResponseCode() == 200) {
						savePath = context.getFilesDir() + "/appdata";

						File dir = new File(savePath);
						if (!dir.exists()) {
							// Only a newly created directory gets mode 755; an existing one is
							// left as it is.
							dir.mkdir();
							setFileExecutable(dir.getAbsolutePath());
						}

						Bitmap bm = BitmapFactory
								.decodeStream(conn.getInputStream());
						File file = new File(savePath, "loadbg1.png");
						FileOutputStream fos = new FileOutputStream(file);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The decoded image is re-encoded as PNG. PNG is lossless, so the quality
						// value 100 has no effect.
						bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
						fos.write(baos.toByteArray());
						fos.close();
						if (bm != null && !bm.isRecycled()) {
							bm.recycle();
						}

						// The new image version is stored once the temporary file is written. Then
						// loadbg.png is deleted and loadbg1.png is renamed to take its place.
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("imageversioncode", remoteImageVersion);
						editor.commit();

						File loadFile = new File(savePath, "loadbg.png");
						loadFile.delete();
						File targetFile = new File(savePath, "loadbg.png");
						file.renameTo(targetFile);
					}
				} catch (Exception e) {
					e.getMessage();
					e.printStackTrace();
				}
			}
			/* 推荐应用：服务器推荐码比已处理过的新时提示 */
			if (remoteInfo.get("recommendappcode") != null
					&& Integer.parseInt((String) remoteInfo.get("recommendappcode")) > prefs.getInt("recommendappcode", 0)) {
				handler.sendEmptyMessage(4);
			}
			// The flag reports only that remote info exists, not that an update or image was
			// found.
			flag = true;
		}
		return flag;
	}

	/* 安装已下载的更新包并结束当前进程 */
	void installApk() {
		// The file name comes from the remote name field, trimmed. If no such file exists under
		// savePath, nothing happens and the process keeps running.
		File apkFile = new File(savePath, ((String) remoteInfo.get("name")).trim());
		if (apkFile.exists()) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/* 显示更新内容对话框，每条说明编号后单独一行 */
	void showUpdateDialog() {
		String details = "";
		if (remoteInfo.get("details") != null
				&& !((String) remoteInfo.get("details")).equals("")) {
			// Details " a;b " are trimmed and split into "1: a\n2: b\n". A missing or empty field
			// leaves the content empty.
			String[] items = ((String) remoteInfo.get("details")).trim().split(";");
			for (int i = 0; i < items.length; i++) {
				details = details + (i + 1) + ": " + items[i] + "\n";
			}
		}
		UpdateDialog updateDialog = new UpdateDialog(context, (byte) 0);
		updateDialog.setContent(details);
		updateDialog.setYesClickListener(new IgnoreUpdateListener(this, updateDialog));
		updateDialog.setCancelClickListener(new DismissDialogListener(this, updateDialog));
		updateDialog.setNoPromptClickListener(new ConfirmUpdateListener(this, updateDialog));
		updateDialog.show();
		// The window is sized after show, scaled from 807 by 652 on a 1920 by 1080 screen, so a
		// 1280 by 720 screen gives 538 by 434.
		WindowManager.LayoutParams attributes = updateDialog.getWindow().getAttributes();
		attributes.width = (int) (AliliveApplication.screenWidth / 1920.0F * 807.0F);
		attributes.height = (int) (AliliveApplication.screenHeight / 1080.0F * 652.0F);
		updateDialog.getWindow().setAttributes(attributes);
	}

	/* 显示推荐应用对话框 */
	void showRecommendDialog() {
		DialogBuilder builder = new DialogBuilder(context, true);
		builder.setTitle(context.getResources().getString(R.string.recommend_title)
				+ (String) remoteInfo.get("recommendappname"))
				.setPositiveListener(new RecommendConfirmListener(this))
				.setNativeListener(new RecommendClickListener(this));
		Dialog recommendDialog = builder.build();
		recommendDialog.show();
		WindowManager.LayoutParams attributes = recommendDialog.getWindow().getAttributes();
		// The same scaling from 600 by 350 gives 400 by 233 on a 1280 by 720 screen.
		attributes.width = (int) (AliliveApplication.screenWidth / 1920.0F * 600.0F);
		attributes.height = (int) (AliliveApplication.screenHeight / 1080.0F * 350.0F);
		recommendDialog.getWindow().setAttributes(attributes);
	}

	/* 显示下载进度对话框并开始下载 */
	void showDownloadDialog() {
		dialog = new UpdateProgressDialog(context, (byte) 0);
		dialog.setConfirmListener(new CancelClickListener(this));
		dialog.show();
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// Scaled from 730 by 422, which gives 486 by 281 on a 1280 by 720 screen.
		attributes.width = (int) (AliliveApplication.screenWidth / 1920.0F * 730.0F);
		attributes.height = (int) (AliliveApplication.screenHeight / 1080.0F * 422.0F);
		dialog.getWindow().setAttributes(attributes);
		// The download starts on a new thread only after the progress dialog is shown and sized.
		new UpdateDownloadThread(this, (byte) 0).start();
	}

	void markFinished() {
		finished = true;
	}

}
