/*
 * Reads the eth0 address file and falls back to wlan0 only when opening or reading eth0 throws.
 */
package com.quadarex.util;

import java.io.FileInputStream;

public final class MacAddressUtil {

	public static String readMacAddress() {
		String result = null;
		FileInputStream fis;
		try {
			fis = new FileInputStream("sys/class/net/eth0/address");
			byte[] buffer = new byte[8192];
			// A single read of up to 8192 bytes is taken. An eth0 file that reads as empty returns
			// "" without trying wlan0, and the trim at the end drops the trailing line break.
			int byteCount = fis.read(buffer);
			if (byteCount > 0) {
				result = new String(buffer, 0, byteCount, "utf-8");
			}
			if (result == null) {
				fis.close();
				return "";
			}
			fis.close();
		} catch (Exception e) {
			try {
				fis = new FileInputStream("sys/class/net/wlan0/address");
				byte[] buffer = new byte[8192];
				int byteCount = fis.read(buffer);
				if (byteCount > 0) {
					result = new String(buffer, 0, byteCount, "utf-8");
				}
				fis.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return (result == null) ? "" : result.trim();
	}
}
