/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters.
 */
package com.quadarex.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util
{
	public static String md5(String string) {
		byte[] hash = null;
		try {
			final MessageDigest digest = MessageDigest.getInstance("md5");
			digest.update(string.getBytes());
			hash = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		StringBuffer hex = new StringBuffer(hash.length * 2);
		for (int i = 0; i < hash.length; i++) {
			// Each byte becomes two hex digits, high nibble first, so 0x0A gives "0a" with its
			// leading zero kept.
			hex.append(Character.forDigit((hash[i] & 0xF0) >> 4, 16));
			hex.append(Character.forDigit((hash[i] & 0x0F), 16));

		}
		return hex.toString();
	}
	
}
