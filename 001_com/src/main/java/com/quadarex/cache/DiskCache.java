package com.quadarex.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * On-disk image cache: one file per image URL in a named folder of the app's cache dir.
 */
public class DiskCache {
	/**
	 * Cache folder under the app's cache dir; it exists only after open() has run.
	 */
	private final File dir;

	public DiskCache(Context context, String dirName) {
		dir = new File(context.getCacheDir(), dirName);
	}

	public void open(Context context) {
		dir.mkdirs();
	}

	File file(String url) {
		// The name is the url's hashCode in hex, e.g. a hash of 255 gives "ff". A negative hash
		// gives eight hex digits.
		return new File(dir, Integer.toHexString(url.hashCode()));
	}

	/** Written aside and renamed, so a loader of the same url never decodes a half-written file. */
	void put(String url, byte[] data) throws IOException {
		// The thread id keeps two threads loading the same url from writing into one part file.
		File part = new File(dir, file(url).getName() + ".part" + Thread.currentThread().getId());
		FileOutputStream out = new FileOutputStream(part);
		out.write(data);
		out.close();
		part.renameTo(file(url));
	}
}
