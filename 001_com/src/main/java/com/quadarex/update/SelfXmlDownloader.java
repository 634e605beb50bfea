/*
 * Thread that downloads the self-channel XML to files/qipotv/selftv.xml. The optional Handler then
 * gets a message with what 46, arg1 1, and arg2 0 on success or -1 on failure. If the qipotv
 * folder is missing, it is created and then chmod 755 is run on it. The file is written in place,
 * with no temporary copy.
 */
package com.quadarex.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SelfXmlDownloader extends Thread {
	private Context context;
	private Handler handler;
	private String xmlDir;
	private String url;
	private File xmlFile;

	public SelfXmlDownloader(String url, Context context, Handler handler) {
		xmlDir = null;
		this.url = null;
		xmlFile = null;
		this.url = url;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Without a Handler, run still downloads the file but sends no message.
	 */
	public SelfXmlDownloader(String url, Context context) {
		xmlDir = null;
		this.url = null;
		xmlFile = null;
		this.url = url;
		this.context = context;
	}

	/**
	 * Runs chmod 755 and reports true only when the exit status is 0; any exception gives false,
	 * and run does not act on the result.
	 */
	private static boolean makeExecutable(String path) {
		try {
			Process process = Runtime.getRuntime().exec("chmod 755 " + path);
			return process.waitFor() == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public final void run() {
		// arg1 1 tells this download apart from the channel (0) and carousel (2) downloads, which
		// share what 46.
		Message msg = new Message();
		msg.what = 46;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			String savePath = new StringBuilder(String.valueOf(context
					.getFilesDir().toString())).append("/").toString();
			xmlDir = new StringBuilder(String.valueOf(savePath))
					.append("qipotv").toString();
			URL xmlUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) xmlUrl.openConnection();
			// Only the connect timeout is set to six seconds; reads use the connection's default.
			conn.setConnectTimeout(6000);
			conn.connect();
			inputStream = conn.getInputStream();
			File dir = new File(xmlDir);
			if (!dir.exists()) {
				dir.mkdir();
				makeExecutable(dir.getAbsolutePath());
			}
			xmlFile = new File(xmlDir, "selftv.xml");
			xmlFile.createNewFile();
			xmlFile.canRead();
			xmlFile.canWrite();
			// Opening the stream cuts any previous copy to zero length, so the file holds only the
			// new download.
			outputStream = new FileOutputStream(xmlFile);
			byte[] data = new byte[1024];
			for (int len = 0; (len = inputStream.read(data)) > 0;) {
				outputStream.write(data, 0, len);
			}
			outputStream.close();
			inputStream.close();
			msg.arg1 = 1;
			msg.arg2 = 0;
		} catch (Exception ex) {
			// A failure after the file was chosen deletes it, previous copy included; a failure
			// before that, such as a bad URL, leaves the old file.
			if ((xmlFile != null) && (xmlFile.exists())) {
				xmlFile.delete();
			}
			msg.arg1 = 1;
			msg.arg2 = -1;
			ex.printStackTrace();
		}
		if (handler != null)
			handler.sendMessage(msg);
	}
}
