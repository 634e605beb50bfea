package com.melmera.android.sdk.manager;

import android.content.Context;
import android.net.Uri;

import com.melmera.android.sdk.IDownloadCallBack;
import com.melmera.android.sdk.ILocalBusinessManager;
import com.melmera.android.sdk.IUploadCallBack;
import com.melmera.android.sdk.config.BusinessConfig;
import com.melmera.android.sdk.config.ServiceConfig;
import com.melmera.android.sdk.util.download.Downloader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LocalBusinessManager implements ILocalBusinessManager {

	private static LocalBusinessManager instance;

	private LocalBusinessManager() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static LocalBusinessManager getInstance() {
		if (instance == null) {
			instance = new LocalBusinessManager();
		}
		return instance;
	}

	/**
	 * 上传文件
	 */
	private String uploadLocalFile(String urlStr, String path, String filename,
			IUploadCallBack uploadCB) {
		// Gives the response body on HTTP 200, with its lines joined and no separators, and an
		// empty string on any other status. It gives a fixed error text if an exception is thrown.
		// In the last two cases the callback also gets onFailure.
		String result = "";
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// Chunked streaming sends the body in 128 KB pieces without buffering the whole file
			// or knowing Content-Length up front.
			conn.setChunkedStreamingMode(128 * 1024);// 128K

			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Connection", "Keep-Alive"); // 保持长连接
			conn.setRequestProperty("Charset", "UTF-8"); // 设置字符编码连接参数
			// This boundary must match the markers written before the file part and after the file
			// bytes.
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + "******"); // 设置文件类型

			DataOutputStream dos = new DataOutputStream(
					conn.getOutputStream());

			// The opening boundary, the part header naming the form field "uploadedfile", and the
			// blank line that ends the part headers.
			dos.writeBytes("--" + "******"
					+ "\r\n");
			dos.writeBytes("Content-Disposition: form-data; "
					+ "name=\"uploadedfile\"; filename=\"" + filename + "\""
					+ "\r\n");
			dos.writeBytes("\r\n");

			/**
			 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
			 * filename是文件的名字，包含后缀名的 比如:abc.png
			 */

			FileInputStream fis = new FileInputStream(new File(path, filename));
			// The size is used only for progress. A 20,000-byte file read in 8 KB blocks reports
			// 8192, 16384, then 20000 out of 20000.
			long totalSize = new File(path, filename).length();
			long doneSize = 0;
			int readSize = 0;
			byte[] buffer = new byte[8 * 1024]; // 8k
			while ((readSize = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, readSize);
				/* 回调函数通知进度 */
				doneSize += readSize;
				uploadCB.onProcess(doneSize, totalSize);
			}
			fis.close();
			// A CRLF ends the file bytes, then the boundary with a trailing "--" closes the
			// multipart body; the server cannot parse the part without it.
			dos.writeBytes("\r\n");
			dos.writeBytes("--" + "******"
					+ "--" + "\r\n");
			dos.flush();
			/**
			 * 获取响应码 200=成功 当响应成功，获取响应的流
			 */
			switch (conn.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
				break;
			case HttpURLConnection.HTTP_BAD_REQUEST:
				uploadCB.onFailure(HttpURLConnection.HTTP_BAD_REQUEST,
						"Bad Request：request not analyzed");
				return result;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				uploadCB.onFailure(HttpURLConnection.HTTP_UNAUTHORIZED,
						"Unauthorized：token error or token expired");
				return result;
			// Any other status, including other 2xx codes, is reported to the callback as 500.
			default:
				uploadCB.onFailure(HttpURLConnection.HTTP_INTERNAL_ERROR,
						"Internal Server Error");
				return result;
			}
			InputStream is = conn.getInputStream();

			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String str = "";
			while ((str = br.readLine()) != null) {
				result += str;
			}
			br.close();
			is.close();
			uploadCB.onSuccess(filename, "success");
		} catch (Exception e) {
			e.printStackTrace();
			uploadCB.onFailure(HttpURLConnection.HTTP_INTERNAL_ERROR,
					e.getLocalizedMessage());
			result = "网络出错!";
		}
		return result;
	}

	/*
	 * @see com.melmera.android.sdk.ILocalBusinessManager#getVideoUrl
	 */
	public String getVideoUrl(String userId, String fileUrl) {
		return BusinessConfig.URL_LOCAL_VIDEO_PREFIX	// "http://127.0.0.1:xxxxx/vod?"
			+ "url=" + Uri.encode(fileUrl.startsWith("http://") ? fileUrl.replaceFirst("http://", "") : fileUrl, ":/")
			+ "&user=" + userId;
	}

	/*
	 * @see com.melmera.android.sdk.ILocalBusinessManager#p2pDownloadFile
	 */
	public int p2pDownloadFile(final Context context, String userId,
			final String fileUrl, final IDownloadCallBack downloadCB) {
		final String downloadUrl;
		// Outside debug mode the file URL keeps its scheme, unlike getVideoUrl, and is encoded
		// with ':' and '/' left as is before being passed to the local download endpoint.
		if (!ServiceConfig.debugOn) {
			downloadUrl = BusinessConfig.URL_LOCAL_DOWNLOAD_PREFIX
					+ "url=" + Uri.encode(fileUrl, ":/") + "&user=" + userId;
		} else {
			downloadUrl = fileUrl; // 调试模式下直接使用原地址下载
		}
		new Thread(new Runnable() {

			public void run() {
				// The download starts on this new thread, so the 0 returned below means only that
				// the thread was started.
				Downloader downloader = new Downloader(context, downloadUrl, 1);
				downloader.download(downloadCB);
			}
		}).start();
		return 0;
	}

	/*
	 * @see com.melmera.android.sdk.ILocalBusinessManager#uploadFile
	 */
	public int uploadFile(String userId, String downloadUrl, String localUrl,
			final String filepath, final String filename, boolean isPublic, final IUploadCallBack uploadCB) {
		// The user id and the public flag ("yes" or "no") go in the query string, while the file
		// itself travels in the multipart body written by uploadLocalFile.
		final String httpUrl = BusinessConfig.URL_LOCAL_UPLOAD_PREFIX
				+ "user=" + userId + "&" + "&public=" + (isPublic ? "yes" : "no");
		new Thread(new Runnable() {

			public void run() {
				uploadLocalFile(httpUrl, filepath, filename,
						uploadCB);
			}
		}).start();
		return 0;
	}
}
