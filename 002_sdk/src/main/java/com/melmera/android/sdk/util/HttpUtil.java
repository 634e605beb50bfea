/*
 * Builds GET requests and runs each one on a new Apache DefaultHttpClient, with a 5-second limit
 * on connecting and on waiting between reads.
 */
package com.melmera.android.sdk.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtil {

	/**
	 * Milliseconds, used for both the connect timeout and the socket timeout.
	 */
	private static final int TIMEOUT = 5000;

	public static HttpGet getHttpGet(String url) {
		return new HttpGet(url);
	}

	public static HttpResponse getHttpResponse(HttpGet get) throws IOException {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		// Each call builds its own client, so no connections or cookies carry over between
		// requests.
		return new DefaultHttpClient(params).execute(get);
	}
}
