/*
 * Fetches an image on a new background thread for each call, decodes the stream into a Bitmap and
 * posts it to the view, whose UI thread does the setting.
 */
package com.quadarex.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a remote logo or mark image into an ImageView.
 */
public class ImageLoader {

	public void displayImage(final String url, final ImageView view) {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					view.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// Any failure, such as a bad URL or a network error, is only logged, and the
					// view keeps its current image.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
