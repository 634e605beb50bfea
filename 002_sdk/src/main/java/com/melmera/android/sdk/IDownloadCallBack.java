package com.melmera.android.sdk;

/** Called on the download thread, like IUploadCallBack. */
public interface IDownloadCallBack {

	/**
	 * Reports doneSize out of totalSize while the download runs.
	 */
	void onProcess(long doneSize, long totalSize);

	/** filepath: where the downloaded file was saved. */
	void onSuccess(String filepath, String msg);

	void onFailure(int code, String msg);
}
