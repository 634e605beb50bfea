/*
 * Declares per-user file operations: a video URL for a file, plus a download and an upload
 * reported through callbacks.
 */
package com.melmera.android.sdk;

import android.content.Context;

public interface ILocalBusinessManager {

	String getVideoUrl(String userId, String fileUrl);

	int p2pDownloadFile(Context context, String userId, String fileUrl, IDownloadCallBack downloadCB);

	int uploadFile(String userId, String downloadUrl, String localUrl, String filepath,
			String filename, boolean isPublic, IUploadCallBack uploadCB);
}
