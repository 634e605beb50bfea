/*
 * Background thread that either reports whether adManager holds the activity's current channel, or
 * adds that channel to adManager or removes it. In both update cases the in-memory list under menu
 * key 100 is kept in step. The one-argument constructor selects the query, which answers with
 * uiHandler message 22; the two-argument one selects the update given by action.
 */
package com.quadarex.activity;

import android.os.Message;

import com.quadarex.model.ChannelInfo;

import java.util.ArrayList;

final class FavoriteUpdateThread extends Thread {
	final VideoPlayerActivity activity;
	private boolean queryMode = false;
	private int action;

	// query mode
	public FavoriteUpdateThread(VideoPlayerActivity activity) {
		this.activity = activity;
		queryMode = true;
	}

	// update mode
	// 1: add
	// 2: delete
	public FavoriteUpdateThread(VideoPlayerActivity activity, int action) {
		this.activity = activity;
		this.queryMode = false;
		this.action = action;
	}
	
	@Override
	public void run() {
		// Channels of type "103" are skipped in every mode, so no reply message is sent for them.
		if(activity.currentChannel.type.equals("103")) {
			return;
		}
		if(queryMode) {
			Message msg = new Message();
			msg.what = 22;
			// arg1 is 1 when adManager already has the channel id and 2 otherwise.
			if(activity.adManager.hasTv(activity.currentChannel.id)) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = 2;
			}
			activity.uiHandler.sendMessage(msg);
		} else {
			
			// Any action other than 1 or 2 changes nothing.
			if(action == 1) {
				// add
				activity.adManager.addTv(activity.currentChannel);
				if(activity.channelsByMenu.get(100) != null) {
					activity.channelsByMenu.get(100).add(activity.currentChannel);
				}
			} else if(action == 2) {
				// delete
				activity.adManager.deleteTv(activity.currentChannel.id);
				ArrayList<ChannelInfo> old = activity.channelsByMenu.get(100);
				if(old != null && old.size() > 0) {
					// Finds the position of the first entry with a matching id. With no match,
					// index ends equal to the list size, for example 3 for a three-entry list, and
					// the size check below then skips the removal.
					int index = 0;
					for(ChannelInfo ci : old) {
						if(ci.id.equals(activity.currentChannel.id)) {
							break;
						}
						index++;
					}
					if(activity.channelsByMenu.get(100).size() > index) {
						activity.channelsByMenu.get(100).remove(index);
					}
				}
			}
		}
	}
}
