package com.quadarex.net;

import java.io.UnsupportedEncodingException;

/**
 * Re-reads a header value that arrived as one char per byte (ISO-8859-1) in another charset.
 */
public final class CharsetConverter {

	public static String convert(final String s, final String charset, final int len) {
		final byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) s.charAt(i);
		}
		try {
			return new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name returns the input unchanged.
			return s;
		}
	}
}
