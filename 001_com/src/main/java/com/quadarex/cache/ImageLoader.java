package com.quadarex.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads icons into ImageViews in the background, scaled to one size, through a memory cache and a DiskCache.
 */
public class ImageLoader {
	private final int width;
	private final int height;
	private LruCache<String, Bitmap> memoryCache;
	private DiskCache diskCache;
	/** Results go through the main thread's queue: GridView's first cell (taken while measuring) is never attached, so a View.post to it never runs. */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void initialize() {
		// The default sizeOf counts entries, so at most 64 scaled bitmaps are held.
		memoryCache = new LruCache<String, Bitmap>(64);
	}

	public void setDiskCache(DiskCache diskCache) {
		this.diskCache = diskCache;
	}

	/**
	 * initialize() and setDiskCache() must both have run first, because the cache and disk fields
	 * start null.
	 */
	public void loadImage(final String url, final ImageView view) {
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					File file = diskCache.file(url);
					// The download runs only when no cache file exists. put() then renames the
					// part into place, so decodeFile below reads the finished file.
					if (!file.exists()) {
						InputStream in = new URL(url).openStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						// Copying stops when read returns 0 or -1.
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
						in.close();
						diskCache.put(url, out.toByteArray());
					}
					Bitmap decoded = BitmapFactory.decodeFile(file.getPath());
					// If the file cannot be decoded, the view keeps its current image and the file
					// stays on disk.
					if (decoded == null) {
						return;
					}
					// Scaled to exactly width x height, without keeping the aspect ratio.
					final Bitmap bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
					memoryCache.put(url, bitmap);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// Any network, disk or decode error is only logged, and the view is left
					// unchanged.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
