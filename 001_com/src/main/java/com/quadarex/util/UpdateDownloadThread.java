/*
 * Background download for UpdateManager. It streams remoteInfo's url into qipotv under the files
 * dir using remoteInfo's name, and reports the percentage in downloadState through the manager's
 * handler. At end of stream it posts message 2, so UpdateHandler calls installApk. It writes
 * straight to the final name with no rename, and stops early when manager.finished is set.
 */
package com.quadarex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class UpdateDownloadThread extends Thread
{
	final UpdateManager manager;

	private UpdateDownloadThread(UpdateManager manager)
	{
		super();
		this.manager = manager;
	}

	public final void run()
	{
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			String cacheDir = manager.context.getFilesDir().toString() + "/";
			// The folder is stored in manager.savePath before downloading starts.
			manager.savePath = cacheDir + "qipotv";
			URL url = new URL((String)manager.remoteInfo.get("url"));
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();
			File file = new File(manager.savePath);
			if (!file.exists())
			{
				file.mkdir();
				UpdateManager.setFileExecutable(file.getAbsolutePath());
			}
			File apkFile = childOf(manager.savePath, ((String)manager.remoteInfo.get("name")).trim());
			// The target file is created and set to mode 755 before any bytes are written.
			apkFile.createNewFile();
			UpdateManager.setFileExecutable(apkFile.getAbsolutePath());
			fos = new FileOutputStream(apkFile);

			int count = 0;
			byte[] buffer = new byte[1024];
			do
			{
				int numread = is.read(buffer);
				count += numread;
				// 1024000 of 4096000 bytes gives 25.
				manager.downloadState = (int)((float)count / length * 100.0F);
				manager.handler.sendEmptyMessage(1);
				if (numread <= 0)
				{
					manager.handler.sendEmptyMessage(2);
					break;
				}
				fos.write(buffer, 0, numread);
			} while (!manager.finished);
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
		// Dismissed after completion, stop or error alike.
		manager.dialog.dismiss();
	}

	UpdateDownloadThread(UpdateManager updateManager, byte x)
	{
		this(updateManager);
	}

	/**
	 * Same containment check as DownloadThread.childOf: names resolving outside dir, or to dir
	 * itself, throw.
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
