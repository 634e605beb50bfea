/*
 * Background download for ApkDownloader. It streams downloadUrl into a file named after the APK
 * inside cacheDir and reports a percentage through the downloader's handler after every read. At
 * end of stream it adds the .apk suffix, optionally appends a record line, and posts the install
 * message. Success, cancellation and errors all end with the streams closed and the dialog
 * dismissed.
 */
package com.quadarex.util;

import com.quadarex.helper.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DownloadThread extends Thread
{
	final ApkDownloader downloader;

	private DownloadThread(ApkDownloader apkDownloader)
	{
		super();
		this.downloader = apkDownloader;
	}

	public final void run()
	{
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			URL url = new URL(downloader.downloadUrl);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();
			File file = new File(downloader.cacheDir);
			if (!file.exists())
			{
				file.mkdir();
				ApkDownloader.setFilePermission(file.getAbsolutePath());
			}
			// childOf rejects names that resolve outside cacheDir before any file is opened.
			File apkFile = childOf(downloader.cacheDir, downloader.apkName.trim());
			fos = new FileOutputStream(apkFile);
			int count = 0;
			byte[] buffer = new byte[1024];
			do {
				int numread = is.read(buffer);
				// Percent of Content-Length received so far: 512000 of 2048000 bytes gives 25.
				count += numread;
				downloader.progress = (int) (((float) count / length) * 100);
				// update progress bar
				downloader.handler.sendEmptyMessage(1);
				// A read of 0 or -1 ends the download, and only here does the partial file get its
				// .apk name, so an unfinished file never looks installable.
				if (numread <= 0)
				{
					// download success
					File renamefile = childOf(downloader.cacheDir, downloader.apkName.trim() + ".apk");
					apkFile.renameTo(renamefile);
					ApkDownloader.setFilePermission(renamefile.getAbsolutePath());

					if (downloader.recordEnabled) {
						// Appends a "name,yyyy-MM-dd HH:mm:ss" line to appsalilive.txt in the
						// files dir, creating and chmodding the file first when it is absent.
						File recordFile = new File(downloader.context.getFilesDir().toString(), "appsalilive.txt");
						Calendar c = Calendar.getInstance();
						SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String dateString = dateformat.format(c.getTime());
						if (recordFile.exists()) {
							MediaUtils.appendToFile(recordFile.getAbsolutePath(), downloader.apkName + "," + dateString);
						} else {
							try {
								recordFile.createNewFile();
								UpdateManager.setFileExecutable(recordFile.getAbsolutePath());
								MediaUtils.appendToFile(recordFile.getAbsolutePath(), downloader.apkName + "," + dateString);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					downloader.handler.sendEmptyMessage(2);
					break;
				}
				// cancelled is checked after each write, so a cancel stops within one chunk and
				// leaves the partial file, which startDownload deletes next time.
				fos.write(buffer, 0, numread);
			} while (!downloader.cancelled);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (fos != null)
				{
					fos.close();
				}
				if (is != null)
				{
					is.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Runs after success, cancellation or error alike.
		downloader.dialog.dismiss();
	}

	/**
	 * The byte argument is ignored; ApkDownloader uses this package-visible constructor.
	 */
	DownloadThread(ApkDownloader apkDownloader, byte x)
	{
		this(apkDownloader);
	}

	/**
	 * Canonicalizes both paths and requires the child to lie strictly inside dir. With dir
	 * /files/qipotv, the name "app" passes, "../app" resolves to /files/app and throws, and an
	 * empty name resolves to dir itself and throws. The returned File keeps the original,
	 * non-canonical path.
	 */
	private static File childOf(String dir, String name) throws IOException
	{
		File base = new File(dir).getCanonicalFile();
		File child = new File(base, name).getCanonicalFile();
		if (!child.getPath().startsWith(base.getPath() + File.separator))
		{
			throw new IOException("Invalid file name: " + name);
		}
		return new File(dir, name);
	}
}
