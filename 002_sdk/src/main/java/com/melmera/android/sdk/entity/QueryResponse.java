/*
 * Extends the err_code reply with the list of files a query returned.
 */
package com.melmera.android.sdk.entity;

/** {"err_code":0,"files":[{"url":"..."}]} */
public class QueryResponse extends CommonResponse {

	private FileInfo[] files;

	public FileInfo[] getFiles() {
		return files;
	}
}
