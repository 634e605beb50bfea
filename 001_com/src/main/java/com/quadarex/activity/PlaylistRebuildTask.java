/*
 * Background task that rebuilds the user channel list through adManager, stores it under menu 98,
 * renumbers channels across menus, recomputes cumulative group end indexes, then posts a
 * ScanRunnable to the media controller's queue.
 */
package com.quadarex.activity;

import com.quadarex.model.ChannelInfo;

/**
 * 重构播放列表
 *
 */
final class PlaylistRebuildTask implements Runnable {
	
	final ReloadPlaylistDialogListener parentListener;
	
	PlaylistRebuildTask(ReloadPlaylistDialogListener listener) {
		this.parentListener = listener;
	}

	@Override
	public final void run() {
		parentListener.playerHolder.activity.adManager.clearNativeCollections();
		for (ChannelInfo cInfo : parentListener.playerHolder.activity.userChannels) {
			parentListener.playerHolder.activity.adManager.addNativeCollection(cInfo);
		}
		parentListener.playerHolder.activity.userChannels = parentListener.playerHolder.activity.adManager.getNativeCollections();
		parentListener.playerHolder.activity.channelsByMenu.put(98, parentListener.playerHolder.activity.userChannels);
		
		// Menus 100 and 101 are skipped and numbers run on from 0 across the rest; menus with 3, 5
		// and 2 channels get numbers 0 to 9 and end indexes 3, 8, 10.
		int channelIndex = 0;
		int groupIndex = 0;
		for (Integer i : parentListener.playerHolder.activity.menuIds) {
			if (i != 100 
					&& i != 101) {
				for (ChannelInfo cInfo : parentListener.playerHolder.activity.channelsByMenu.get(i)) {
					cInfo.number = String.valueOf(channelIndex);
					channelIndex++;
				}
				// Menus past the array length are still numbered but get no end index.
				if (groupIndex < parentListener.playerHolder.activity.groupEndIndexes.length) {
					if (groupIndex == 0) {
						parentListener.playerHolder.activity.groupEndIndexes[groupIndex] = parentListener.playerHolder.activity.channelsByMenu.get(i).size();
					} else {
						parentListener.playerHolder.activity.groupEndIndexes[groupIndex] = parentListener.playerHolder.activity.groupEndIndexes[groupIndex - 1]
								+ parentListener.playerHolder.activity.channelsByMenu.get(i).size();
					}
					groupIndex++;
				}
			}
		}
		
		parentListener.playerHolder.activity.mediaController.post(new ScanRunnable(this));
	}
}
