/*
 * Fetches one URL over HttpURLConnection, either as a single stream or as parallel byte ranges
 * written into a presized file at their offsets. The first connection decides which: on 200 with a
 * known length and more than one thread it is closed, and each thread opens its own Range request;
 * otherwise its body is streamed from offset zero. Progress from every thread passes through save,
 * which counts bytes under the instance's lock. Any exception deletes the file and reports code
 * 500 with the exception's message.
 */
package com.melmera.android.sdk.util.download;

import android.content.Context;
import android.net.Uri;

import com.melmera.android.sdk.IDownloadCallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into the app's files, in threadCount ranges at once when the server gives the
 * length. The file is named after the last path segment of the url's "url" parameter (the file
 * that the local p2p service fetches), or else of the url itself.
 */
public class Downloader {

	private Context mContext;
	private String mUrl;
	private int mThreadCount;

	/**
	 * Shared by all range threads; mError holds a failure from any one of them.
	 */
	private long mDoneSize;
	private long mTotalSize;
	private IOException mError;

	public Downloader(Context context, String url, int threadCount) {
		mContext = context;
		mUrl = url;
		mThreadCount = threadCount;
	}

	private File targetFile() {
		Uri uri = Uri.parse(mUrl);
		String fileUrl = uri.isHierarchical() ? uri.getQueryParameter("url") : null;
		String name = Uri.parse(fileUrl != null ? fileUrl : mUrl).getLastPathSegment();
		// Falls back to "download" when the URL has no last path segment.
		return new File(mContext.getFilesDir(), name != null ? name : "download");
	}

	/** Runs on the caller's thread; the result goes to cb. */
	public void download(final IDownloadCallBack cb) {
		File file = targetFile();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				cb.onFailure(code, "download failed: HTTP " + code);
				return;
			}
			// -1 when the server sends no length, which forces the single-stream path.
			mTotalSize = conn.getContentLength();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			// Presizes the file, truncating any old content, so range threads can write at any
			// offset; an unknown length leaves the file empty.
			out.setLength(Math.max(mTotalSize, 0));
			out.close();
			if (mThreadCount <= 1 || mTotalSize <= 0) {
				save(conn.getInputStream(), file, 0, cb);
			} else {
				conn.disconnect();
				Thread[] parts = new Thread[mThreadCount];
				// Ceiling division: 11 bytes over 3 threads gives blocks of 4 and the ranges 0-3,
				// 4-7 and 8-10.
				long block = (mTotalSize + mThreadCount - 1) / mThreadCount;
				for (int i = 0; i < mThreadCount; i++) {
					final File target = file;
					final long start = i * block;
					final long end = Math.min(start + block, mTotalSize) - 1;
					parts[i] = new Thread(new Runnable() {
						public void run() {
							try {
								HttpURLConnection part = (HttpURLConnection) new URL(mUrl)
										.openConnection();
								part.setRequestProperty("Range", "bytes=" + start + "-" + end);
								// Only 206 is accepted; a server that ignores Range answers 200
								// with the whole body, so that counts as a failure.
								if (part.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
									throw new IOException("no range: HTTP " + part.getResponseCode());
								}
								save(part.getInputStream(), target, start, cb);
							} catch (IOException e) {
								mError = e;
							}
						}
					});
					parts[i].start();
				}
				for (Thread part : parts) {
					// Waits for every range before judging the result; an interrupt here fails the
					// whole download.
					part.join();
				}
				if (mError != null) {
					throw mError;
				}
			}
			// Reached only after the single stream, or every range, finished without error.
			cb.onSuccess(file.getAbsolutePath(), "success");
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the partial or presized file, so a failed download leaves nothing behind.
			file.delete();
			cb.onFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getLocalizedMessage());
		}
	}

	/**
	 * Writes the stream from offset onward and closes both ends, even when a read fails.
	 */
	private void save(InputStream in, File file, long offset, IDownloadCallBack cb)
			throws IOException {
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		try {
			out.seek(offset);
			byte[] buffer = new byte[8 * 1024];
			int readSize;
			while ((readSize = in.read(buffer)) != -1) {
				out.write(buffer, 0, readSize);
				// The lock keeps the shared count exact and the callbacks in order across range
				// threads, so cb only ever sees doneSize rising.
				synchronized (this) {
					mDoneSize += readSize;
					cb.onProcess(mDoneSize, mTotalSize);
				}
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
