/*
 * Background thread that refreshes the activity's stored channel list and user collection, fetches
 * the lunbo playlist only when none is loaded yet, and then sends message 1 to uiHandler.
 */
package com.quadarex.activity;

import android.content.SharedPreferences;

import com.quadarex.playlist.ChannelPlaylistParser;

import java.util.ArrayList;
import java.util.HashMap;

final class PlaylistLoadThread extends Thread {
	final VideoPlayerActivity activity;
	private PlaylistLoadThread(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument only selects this constructor; its value is not read.
	 */
	PlaylistLoadThread(VideoPlayerActivity activity, byte flag) {
		this(activity);
	}

	@Override
	public void run() {
		super.run();
		activity.collectList = activity.adManager.getAllTvs();
		if(activity.collectList == null) {
			activity.collectList = new ArrayList<>();
		}
		
		// A list that is already loaded, for example by MainDataLoadThread, is kept and not
		// fetched again.
		if(activity.lunboList == null) {
			ChannelPlaylistParser cpp = new ChannelPlaylistParser();
			activity.lunboList = cpp.fetchChannels("http://zb.tvportal.example/zbinterfacelunbo.php");
			activity.lunboGroups = cpp.getContentMap();
			// A failed fetch leaves an empty list and map. A successful one resets the stored
			// year, month and day to 0, which commit() writes synchronously.
			if(activity.lunboList == null) {
				activity.lunboList = new ArrayList<>();
				activity.lunboGroups = new HashMap<>();
			} else {
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putInt("year", 0);
				editor.putInt("month", 0);
				editor.putInt("day", 0);
				editor.commit();
			}
		}
		activity.userChannels = activity.adManager.getNativeCollections();
		activity.uiHandler.sendEmptyMessage(1); // notify the main handler
	}
}
