/*
 * Static helpers for a media app, and none of them share state. They work out the time of day from
 * the default Calendar and decode bitmaps as RGB_565, with a bundled resource as fallback. They
 * also clear a folder, POST one file as multipart form data and check running tasks for a package.
 * The rest build a local proxy play URL around LeService.b and append text to a file.
 * decodeFileBitmap is the only method that calls another one: it falls back to decodeRawBitmap.
 */
package com.quadarex.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.letv.pp.service.LeService;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class MediaUtils {
	/**
	 * Seconds since local midnight, from 0 to 86399; for example 13:05:20 gives 13*3600 + 5*60 +
	 * 20 = 47120.
	 */
	public static int getSecondOfDay() {
		Calendar c = Calendar.getInstance();
		int h = c.get(Calendar.HOUR_OF_DAY);
		int m = c.get(Calendar.MINUTE);
		int s = c.get(Calendar.SECOND);
		return h * 60 * 60 + m * 60 + s;
	}

	public static Bitmap decodeRawBitmap(Context context, int drawable) {
		Bitmap bm = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 takes two bytes per pixel instead of the four of ARGB_8888, so memory is halved,
		// and alpha is dropped.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		InputStream ins = context.getResources().openRawResource(drawable);
		// decodeStream returns null rather than throwing when the data cannot be decoded.
		bm = BitmapFactory.decodeStream(ins, null, opts);
		return bm;
	}

	public static Bitmap decodeFileBitmap(Context context, File logoFile,
			int deflogo) {
		Bitmap bm = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		InputStream ins = null;
		// Any exception, such as a missing file, and an OutOfMemoryError during decoding both swap
		// in the bundled default resource deflogo.
		try {
			ins = new FileInputStream(logoFile);
			bm = BitmapFactory.decodeStream(ins, null, opts);
		} catch (Exception e) {
			e.printStackTrace();
			bm = decodeRawBitmap(context, deflogo);
		} catch (java.lang.OutOfMemoryError e) {
			bm = decodeRawBitmap(context, deflogo);
		} finally {
			// The file stream is closed on every path, including after the fallback decode.
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return bm;

	}

	public static void deleteFilesIn(String folder) {
		File f = new File(folder);
		if (f.exists()) {
			File[] files = f.listFiles();
			// Only direct children are deleted, and File.delete fails on a subfolder that still
			// holds files.
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * Sends the file as one multipart part named uploadfile, with the last path segment as its
	 * filename; /sdcard/log/a.txt goes up as a.txt.
	 */
	public static void uploadFile(final String path, final String fileName) {
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		try {
			File uploadFile = new File(fileName);
			URL url = new URL(path);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);
			connection.connect();

			DataOutputStream dos = new DataOutputStream(
					connection.getOutputStream());
			// Body layout: --boundary CRLF, the Content-Disposition line CRLF, an empty line, the
			// raw file bytes, CRLF, then --boundary-- CRLF to close.
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; "
					+ "name=\"uploadfile\"; filename=\""
					+ fileName.substring(fileName.lastIndexOf("/") + 1) + "\""
					+ end);
			dos.writeBytes(end);

			FileInputStream fis = new FileInputStream(uploadFile);
			byte[] buffer = new byte[8192]; // 8k
			int count = 0;
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			fis.close();

			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			dos.flush();
			dos.close();

			// Only the first response line is read and printed, and every failure is caught and
			// printed, so the caller gets no result either way.
			InputStream is = connection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String result = br.readLine();

			is.close();

			System.out.println(new StringBuilder(String.valueOf(result))
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks both the top and the base activity of up to 100 running tasks and returns true on the
	 * first match.
	 */
	public static boolean isPackageRunning(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager
				.getRunningTasks(100);
		Iterator<ActivityManager.RunningTaskInfo> i = appProcesses.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningTaskInfo appProcess = i.next();
			if (appProcess.topActivity.getPackageName().equals(packageName)
					|| appProcess.baseActivity.getPackageName().equals(
							packageName))
				return true;
		}
		return false;
	}

	/**
	 * Like getSecondOfDay but cut to the start of the current minute; 13:05:20 gives 47100.
	 */
	public static int getMinuteOfDaySeconds() {
		Calendar c = Calendar.getInstance();
		int h = c.get(Calendar.HOUR_OF_DAY);
		int m = c.get(Calendar.MINUTE);
		return h * 60 * 60 + m * 60;
	}

	/**
	 * The stream URL is Base64 encoded with NO_WRAP, so the query value carries no line breaks,
	 * and it is handed to the local service on port LeService.b.
	 */
	public static String buildPlayUrl(String url) {
		return String.format(
				"http://127.0.0.1:%d/play?enc=base64&url=%s&mediatype=m3u8",
				LeService.b,
				Base64.encodeToString(url.getBytes(), Base64.NO_WRAP));
	}

	/**
	 * The writer opens in append mode and creates the file if needed; errors are printed, not
	 * thrown, and the writer is closed in finally.
	 */
	public static void appendToFile(String filepath, String content) {
		FileWriter fwriter = null;
		try {
			fwriter = new FileWriter(filepath, true);
			fwriter.write(content);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (fwriter != null) {
				try {
					fwriter.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
