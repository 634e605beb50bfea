/*
 * Thread that downloads one channel XML into files/qipotv. The file is 7pop2p.xml when isPop2p is
 * set, otherwise 7potv1.xml. The optional Handler then gets a message with what 46, arg1 0, and
 * arg2 0 on success or -1 on failure. On first use the folder is created and given permissions
 * through PermissionUtil.
 */
package com.quadarex.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quadarex.util.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ChannelXmlDownloader extends Thread {
	private Context context;
	private Handler handler;
	private String xmlDir;
	private String url;
	private File xmlFile;
	/**
	 * Only ever assigned false, so the file written is 7potv1.xml.
	 */
	private boolean isPop2p;

	public ChannelXmlDownloader(String url, Context context, Handler handler) {
		xmlDir = null;
		this.url = null;
		xmlFile = null;
		isPop2p = false;
		this.url = url;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Without a Handler, run still downloads the file but sends no message.
	 */
	public ChannelXmlDownloader(String url, Context context) {
		xmlDir = null;
		this.url = null;
		xmlFile = null;
		isPop2p = false;
		this.url = url;
		this.context = context;
	}

	public final void run() {
		// The message is built up front so that success and failure post the same what and arg1,
		// differing only in arg2.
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
			conn.setConnectTimeout(6000);
			conn.connect();
			inputStream = conn.getInputStream();
			File dir = new File(xmlDir);
			if (!dir.exists()) {
				dir.mkdir();
				PermissionUtil.setFilePermission(dir.getAbsolutePath());
			}
			if (isPop2p)
				xmlFile = new File(xmlDir, "7pop2p.xml");
			else
				xmlFile = new File(xmlDir, "7potv1.xml");
			xmlFile.createNewFile();
			xmlFile.canRead();
			xmlFile.canWrite();
			// Opening the stream cuts any previous copy to zero length, so the file holds only the
			// new download.
			outputStream = new FileOutputStream(xmlFile);
			byte[] data = new byte[1024];
			// Copies 1 KB at a time until read reports end of stream.
			for (int len = 0; (len = inputStream.read(data)) > 0;) {
				outputStream.write(data, 0, len);
			}
			outputStream.close();
			inputStream.close();
			msg.arg1 = 0;
			msg.arg2 = 0;
		} catch (Exception ex) {
			// A failure after the file was chosen deletes it, previous copy included; an earlier
			// failure, such as a bad URL, leaves the old file untouched.
			if ((xmlFile != null) && (xmlFile.exists())) {
				xmlFile.delete();
			}
			msg.arg1 = 0;
			msg.arg2 = -1;
			ex.printStackTrace();
		}
		if (handler != null)
			handler.sendMessage(msg);
	}
}
