package com.melmera.android.sdk.entity;

/** Reply of the cloud store and of the core's control port: {"err_code":0}. */
public class CommonResponse {

	/**
	 * Named after the JSON key err_code that fills it.
	 */
	private int err_code;

	public int getErr_code() {
		return err_code;
	}
}
