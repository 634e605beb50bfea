/*
 * Static helpers for the networking code: free space for a path, the byte length of a string in a
 * charset, the stack-frame lookup DebugLog uses, and reading a filename or charset parameter from
 * HTTP headers. It also caches one TLS socket factory in a static field and installs it as the
 * HttpsURLConnection default. Failures in the space lookup and the factory setup go to
 * DebugLog.logError instead of being thrown.
 */
package com.quadarex.net;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpRequestBase;

public final class HttpUtils {

	/**
	 * Free bytes are block size times available blocks. The cast to long comes before the multiply
	 * so large volumes don't overflow int. Returns -1 if StatFs throws.
	 */
	public static long getAvailableSpace(File f) {
		long result = -1;
		try {
			final StatFs statFs = new StatFs(f.getPath());
			result = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
		} catch (Throwable t) {
			t.getMessage();
			DebugLog.logError();
		}
		return result;
	}

	/**
	 * Encodes in 100-character slices so each temporary byte array stays small. For example, 250
	 * characters are encoded as 0–100, 100–200 and 200–250, and the lengths are summed. Null or
	 * empty content gives 0. An unsupported charset name throws UnsupportedEncodingException.
	 */
	public static long getEncodedLength(String content, String charset) throws UnsupportedEncodingException {
		long result = 0;
		if (TextUtils.isEmpty(content)) {
			result = 0;
		} else {
			final int length = content.length();
			if (length < 100) {
				result = content.getBytes(charset).length;
			} else {
				int index = 0;
				while (index < length) {
					final int step = index + 100;
					final String segment = new String(content.substring(index, step >= length ? length : step));
					final byte[] buffer = segment.getBytes(charset);
					result += buffer.length;
					index += 100;
				}
			}
		}
		return result;
	}

	public static StackTraceElement getCallerElement() {
		// The fixed depth means callers must reach this only through a DebugLog method called
		// directly. A shorter stack would throw ArrayIndexOutOfBoundsException.
		final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		// skips the stack-walking and logging frames to reach the logging call site
		return stacks[4];
	}

	/**
	 * Walks the elements of the first Content-Disposition header and takes the first filename
	 * parameter found. It passes that value to CharsetConverter.convert with UTF-8 and the value's
	 * length. Returns null when the response, the header or the parameter is absent.
	 */
	public static String getContentDispositionFilename(final HttpResponse response) {
		String result = null;
		if (response != null) {
			final Header header = response.getFirstHeader("Content-Disposition");
			if (header != null) {
				final HeaderElement[] eles = header.getElements();
				final int len = eles.length;
				for (int i = 0; i < len; i++) {
					final NameValuePair pair = eles[i].getParameterByName("filename");
					if (pair != null) {
						final String filename = pair.getValue();
						result = CharsetConverter.convert(filename, "UTF-8", filename.length());
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads the charset parameter from the request's own Content-Type header. Returns null if the
	 * parameter is absent, blank or unsupported. Charset.isSupported can throw for an illegal
	 * name, and the empty catch turns that into unsupported.
	 */
	public static Charset getResponseCharset(HttpRequestBase request) {
		Charset result = null;
		if (request != null) {
			String charset = null;
			final Header header = request.getFirstHeader("Content-Type");
			if (header != null) {
				final HeaderElement[] eles = header.getElements();
				final int len = eles.length;
				for (int i = 0; i < len; i++) {
					final NameValuePair pair = eles[i].getParameterByName("charset");
					if (pair != null) {
						charset = pair.getValue();
						break;
					}
				}
			}
			boolean supported = false;
			if (!TextUtils.isEmpty(charset)) {
				try {
					supported = Charset.isSupported(charset);
				} catch (Throwable t) {
				}
			}
			if (supported) {
				result = Charset.forName(charset);
			}
		}
		return result;
	}

	private static SSLSocketFactory sslSocketFactory;

	/**
	 * On first use, builds a TLS SSLContext initialised with null managers, so the platform
	 * default key and trust managers apply, and caches its factory. Every call then sets that
	 * factory as the HttpsURLConnection default. If creation fails, nothing is installed, and the
	 * next call tries again.
	 */
	public static void trustAllCertificates() {
		if (sslSocketFactory == null) {
			try {
				final SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, null, null);
				sslSocketFactory = context.getSocketFactory();
			} catch (Throwable t) {
				t.getMessage();
				DebugLog.logError();
			}
		}
		if (sslSocketFactory != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
		}
	}
}
