/*
 * Turns a click on a channel list item into a channel switch. The view's tag indexes the shared
 * static channel list, and message 4 goes to the UI handler.
 */
package com.quadarex.wedgit;

import android.view.View;

import com.quadarex.model.ChannelInfo;

/**
 * Invoked when a channel list item is clicked.
 * 
 */
final class ChannelClickListener implements View.OnClickListener {

	final MediaControllerTV controller;

	ChannelClickListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		// When the current type id is 97 and no source is set, only message 333 is sent.
		if (controller.typeIds.get(controller.currentTypeIndex2) == 97
				&& controller.currentSource.equals("")) {
			controller.eventHandler.sendEmptyMessage(333);
			return;
		}

		int channelIndex = (Integer) v.getTag();
		// This runs before the compare, so it updates even when the current channel is clicked
		// again.
		controller.currentTypeIndex2 = controller.currentTypePos2;
		ChannelInfo selectedItem = MediaControllerTV.channelList.get(channelIndex);
		// 如果所选频道项不等于当前频道id，则切台操作
		if (!selectedItem.id.equals(controller.currentItem.id)) {
			controller.currentTitle = MediaControllerTV.channelList.get((Integer) v.getTag()).title;
			controller.channelIndex = channelIndex;
			controller.uiHandler.sendEmptyMessage(4);
		}
	}
}
