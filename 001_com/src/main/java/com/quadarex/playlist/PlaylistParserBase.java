/*
 * Creates an XmlPullParser fed by the response of an HTTP POST to the given address. It returns
 * null if the parser factory fails, the request throws, or the input cannot be set. The caller
 * owns the client and must close it after parsing, since the parser reads straight from the
 * response stream.
 */
package com.quadarex.playlist;

import android.net.http.AndroidHttpClient;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PlaylistParserBase {
	public static XmlPullParser fetchParser(String playlistUrl,
			AndroidHttpClient httpClient) {
		XmlPullParser result = null;
		XmlPullParser parser;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
		} catch (XmlPullParserException e) {
			return result;
		}

		InputStream is = null;
		try {
			// POST is used with no body, and the response content is read as XML with the encoding
			// detected by the parser.
			HttpPost post = new HttpPost(playlistUrl);
			HttpResponse response = httpClient.execute(post);
			String statusCode = new StringBuilder().append(
					response.getStatusLine().getStatusCode()).toString();
			// Content is taken only on a 200 status with an entity. Any other status leaves the
			// stream null.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					is = entity.getContent();
				}
			}
		} catch (Exception e) {
			return result;
		}

		// Without content the parser is still returned, but has no input set
		if (is != null) {
			try {
				is.toString();
				parser.setInput(is, null);
			} catch (XmlPullParserException e) {
				return result;
			}
		}
		result = parser;
		return result;
	}
}
