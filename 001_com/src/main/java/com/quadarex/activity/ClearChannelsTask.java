/*
 * Runs on a background thread to empty the user's channel list. It removes each user channel from
 * adManager, reloads the list under menu key 98, then renumbers every channel and rebuilds the
 * cumulative group end indexes across menuIds. It then posts PostResultRunnable through
 * mediaController to push the new data.
 */
package com.quadarex.activity;

import com.quadarex.model.ChannelInfo;

import java.util.Iterator;

final class ClearChannelsTask implements Runnable {

	final ClearDialogClickListener owner;

	ClearChannelsTask(ClearDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Each id must parse as an integer, otherwise Integer.parseInt throws and the task stops
		// before anything is posted.
		for (ChannelInfo channel : owner.owner.activity.userChannels) {
			owner.owner.activity.adManager.removeNativeCollection(Integer.parseInt(channel.id));
		}
		// The list is re-read from adManager rather than cleared locally, so key 98 reflects
		// whatever the removals left.
		owner.owner.activity.userChannels = owner.owner.activity.adManager
				.getNativeCollections();
		owner.owner.activity.channelsByMenu.put(98,
				owner.owner.activity.userChannels);
		int groupIndex = 0;
		int channelIndex = 0;
		for (Iterator<Integer> it = owner.owner.activity.menuIds.iterator(); it
				.hasNext();) {
			int type = it.next();
			// Types 100 and 101 are skipped, so they neither receive numbers nor take a slot in
			// groupEndIndexes.
			if (type == 100 || type == 101) {
				continue;
			}
			// Every other type in menuIds must have an entry in channelsByMenu, otherwise this
			// throws NullPointerException.
			for (Iterator<ChannelInfo> channelIt = ( owner.owner.activity.channelsByMenu
					.get(type)).iterator(); channelIt
					.hasNext();) {
				ChannelInfo channel = channelIt.next();
				// number becomes a running index across all types in menuIds order.
				channel.number = String.valueOf(channelIndex);
				channelIndex++;
			}

			// Each slot holds a running total of group sizes. Example: groups of 3 and 5 channels
			// give [3, 8]. Types beyond the array length are still numbered but not recorded.
			if (groupIndex < owner.owner.activity.groupEndIndexes.length) {
				if (groupIndex != 0) {
					 owner.owner.activity.groupEndIndexes[groupIndex] = owner.owner.activity.groupEndIndexes[groupIndex - 1] + owner.owner.activity.channelsByMenu
							.get(type).size();
				} else {
					 owner.owner.activity.groupEndIndexes[groupIndex] = owner.owner.activity.channelsByMenu
							.get(type).size();
				}
				groupIndex++;
			}
		}
		 owner.owner.activity.mediaController.post(new PostResultRunnable(this));
	}
}
