/*
 * Receives upload progress as done and total sizes, then success or failure.
 */
package com.melmera.android.sdk;

public interface IUploadCallBack {

	void onProcess(long doneSize, long totalSize);

	void onSuccess(String filename, String msg);

	void onFailure(int code, String msg);
}
