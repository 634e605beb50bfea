/*
 * Background thread that loads the main configuration and two extra channel playlists from the
 * portal, fills in the activity's stored channel list and user collection, and then signals
 * uiHandler with message 1. If no configuration comes back, it falls back to the activity's
 * loadConfigData: on success it continues through PlaylistLoadThread, and on failure it calls
 * reloadData. Any exception is printed and ends the thread without a message.
 */
package com.quadarex.activity;

import com.quadarex.playlist.ChannelPlaylistParser;
import com.quadarex.playlist.NetworkChannelParser;
import com.quadarex.playlist.RemotePlaylistParser;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainDataLoadThread extends Thread {
	final VideoPlayerActivity activity;

	public MainDataLoadThread(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.configData = RemotePlaylistParser.loadRemotePlaylist("http://zb.tvportal.example/zbinterface.php", activity);
			ChannelPlaylistParser cpp = new ChannelPlaylistParser();
			activity.lunboList = cpp.fetchChannels("http://zb.tvportal.example/zbinterfacelunbo.php");
			activity.lunboGroups = cpp.getContentMap();

			NetworkChannelParser ncp = new NetworkChannelParser();
			activity.recList = ncp.fetchChannels("http://zb.tvportal.example/zbinterfacerec.php");
			activity.recGroups = ncp.getContentMap();

			int num = activity.recGroups.size();

			if (activity.configData != null) {
				// Boxing 97 makes these calls remove the value or key 97 itself; on a List,
				// remove(int) would instead drop the element at position 97.
				activity.configData.typeOrder.remove(Integer.valueOf(97));
				activity.configData.typeNames.remove(Integer.valueOf(97));

				if (activity.menuItemsA == null) {
					activity.menuItemsA = new ArrayList<>();
				}

				// The list and its group map are replaced together, so a partial result leaves
				// both empty instead of mismatched.
				if (activity.lunboList == null || activity.lunboGroups == null) {
					activity.lunboList = new ArrayList<>();
					activity.lunboGroups = new HashMap<>();
				}

				if (activity.recList == null || activity.recGroups == null) {
					activity.recList = new ArrayList<>();
					activity.recGroups = new HashMap<>();
				}
				// A null from getAllTvs becomes an empty list, so later code can iterate it.
				activity.collectList = activity.adManager.getAllTvs();
				if(activity.collectList == null) {
					activity.collectList = new ArrayList<>();
				}
				activity.userChannels = activity.adManager.getNativeCollections();
				// This is sent only after every field above has been set.
				activity.uiHandler.sendEmptyMessage(1);
			} else {
				// On this path, message 1 comes from PlaylistLoadThread instead.
				if (activity.loadConfigData()) {
					activity.refreshPlayerControls();
					new PlaylistLoadThread(activity, (byte) 0).start();
				} else {
					activity.reloadData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
