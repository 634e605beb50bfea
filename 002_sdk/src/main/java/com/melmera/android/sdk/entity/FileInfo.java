package com.melmera.android.sdk.entity;

/** A file of the cloud store; the server sends its url URL-encoded. */
public class FileInfo {

	/**
	 * Kept URL-encoded as received; decode it before comparing it with a plain url.
	 */
	public String url;
}
