/*
 * Background thread that can change the stored user collection and then renumbers every channel
 * across the menu groups, recording where each group ends. Modes 3 and 5 finish by posting a
 * render task to the media controller.
 */
package com.quadarex.activity;

import java.util.ArrayList;

import com.quadarex.model.ChannelInfo;

final class ListUpdateThread extends Thread{
	final VideoPlayerActivity activity;
	private int mode;
	private ChannelInfo item;

	public ListUpdateThread(VideoPlayerActivity activity, int mode, ChannelInfo item) {
		this.activity = activity;
		this.mode = mode;
		this.item = item;
	}

	@Override
	public void run() {
		// Modes 1 and 2, and any mode other than 3 or 5, leave the collection untouched and only
		// renumber.
		if (mode != 1 && mode != 2) {
			if(mode == 3) {
				// item.id must be a decimal integer, or parseInt throws and the thread stops
				// before renumbering.
				activity.adManager.removeNativeCollection(Integer.parseInt(item.id));
				activity.userChannels = activity.adManager.getNativeCollections();
			} else if(mode == 5) {
				activity.adManager.resetNativeCollections();
				activity.userChannels = activity.adManager.getNativeCollections();
			}
		}

		// The user collection goes under key 98 before numbering, so it is numbered like any other
		// group when 98 is in menuIds.
		activity.channelsByMenu.put(98, activity.userChannels);
		int channelIndex = 0;
		int segmentIndex = 0;

		// renumber the channels and record each group's cumulative end index
		for (Integer menuId : activity.menuIds) {
			// Groups 100 and 101 get no numbers and no slot in groupEndIndexes.
			if(menuId.intValue() == 100 || menuId.intValue() == 101) {
				continue;
			}
			ArrayList<ChannelInfo> channels = activity.channelsByMenu.get(menuId.intValue());
			// Every other id in menuIds needs a list in channelsByMenu.
			for (ChannelInfo channel : channels) {
				channel.number = String.valueOf(channelIndex);
				channelIndex++;
			}

			// The ends are cumulative: group sizes 5, 3 and 4 give 5, 8 and 12, matching channel
			// numbers 0 to 11. Groups past the array length are numbered but not recorded.
			if (segmentIndex < activity.groupEndIndexes.length) {
				if (segmentIndex == 0) {
					activity.groupEndIndexes[segmentIndex] = activity.channelsByMenu.get(menuId.intValue()).size();
				} else {
					activity.groupEndIndexes[segmentIndex] = activity.groupEndIndexes[segmentIndex - 1]
						+ activity.channelsByMenu.get(menuId.intValue()).size();
				}
				segmentIndex++;
			}
		}
		
		if(mode == 3) {
			activity.mediaController.post(new ListRenderPrimaryTask(this));
		} else if(mode == 5) {
			activity.mediaController.post(new ListRenderSecondaryTask(this));
		}
	}
}
