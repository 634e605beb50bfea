/*
 * Opens a connection to a URL with a fixed client User-Agent and returns the response stream, or
 * null when the URL is malformed or connecting fails. The caller owns the stream and must close
 * it.
 */
package com.quadarex.util;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class HttpUtil {

	public static final InputStream openStream(String urlString) {
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Produces, for example, "Alilive/4.2.9/AliLive_Shop (Linux; Android <release>;
			// <manufacturer> Build/<build id>)".
			String val = String.format("%s/%s/%s (Linux; Android %s; %s Build/%s)", "Alilive",
					"4.2.9","AliLive_Shop", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID);
			conn.setRequestProperty("User-Agent", val);
			conn.connect();
			return conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
