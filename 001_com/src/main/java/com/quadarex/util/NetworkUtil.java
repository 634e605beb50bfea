/*
 * Holds two static helpers. One classifies the connection as none, Wi-Fi or Ethernet from
 * ConnectivityManager. The other copies a stream into a file and then runs the update manager's
 * chmod helper on it.
 */
package com.quadarex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class NetworkUtil {

		/**
		 * 检测当前网络类型
		 *
		 * @param context
		 * @return 网络类型，0：无网络，1：WIFI网络，2：以太网
		 */
		public static int getNetworkType(final Context context) {
			int cur_net_type = 0;
			boolean wifiConnected = false;
			boolean virEthernetConnected = false;
	
			// 得到网络状态，主要判断手机使用的是无线网络还是其他的，主要是无线网络
			final ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				final NetworkInfo net_state = connectivity
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// A null NetworkInfo maps to a null state, which never equals CONNECTED, so a
				// device without a Wi-Fi interface counts as disconnected instead of throwing.
				wifiConnected = (NetworkInfo.State.CONNECTED == (null == net_state ? null : net_state.getState()));
			}
	
			cur_net_type = wifiConnected ? 1 : cur_net_type;
	
			// Ethernet is queried only when Wi-Fi is down, so Wi-Fi wins when both are connected:
			// the result is 1, not 2.
			if ((!wifiConnected) && (null != connectivity)) {
				final NetworkInfo net_state = connectivity
						.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
				virEthernetConnected = (NetworkInfo.State.CONNECTED == (null == net_state ? null
						: net_state.getState()));
				cur_net_type = virEthernetConnected ? 2 : cur_net_type;
			}
	
			return cur_net_type;
		}
	
		public static void saveStreamToFile(final InputStream is, final File file) {
			try {
				final FileOutputStream fos = new FileOutputStream(file);
				final byte[] buffer = new byte[1024];
				int len;
				// Copies in 1 KB chunks and stops when read returns 0 or -1 at end of stream.
				while ((len = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
				// The file is set to mode 755 before either stream is closed, and an IOException
				// anywhere in the copy skips both closes and is only printed.
				UpdateManager.setFileExecutable(file.getAbsolutePath());
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
	
			}
	
		}

}
