/*
 * Declares three remote file operations, each taking a user id, token and cert data: delete by
 * URL, modify to a new URL and public flag, and list by name.
 */
package com.melmera.android.sdk;

import com.melmera.android.sdk.entity.FileInfo;

public interface IRemoteBusinessManager {

	boolean deleteFile(String userId, String token, String certData, String fileUrl);

	boolean modifyFile(String userId, String token, String certData, String fileUrl, String newUrl,
			boolean isPublic);

	FileInfo[] queryFileList(String userId, String token, String certData, String filename);
}
