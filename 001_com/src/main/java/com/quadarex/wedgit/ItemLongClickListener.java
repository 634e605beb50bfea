/*
 * Handles long presses on channel rows. The view tag is an index into the static channelList; when
 * it is below the list size, that ChannelInfo is sent to eventHandler as message 65. Returning
 * true consumes the long press, so no click follows.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final MediaControllerTV controller;

    ItemLongClickListener(MediaControllerTV controller) {
        this.controller = controller;
    }

    public boolean onLongClick(View view) {
        int i = ((Integer) view.getTag()).intValue();
        Message message;
        if ((MediaControllerTV.channelList.size() != 0)
                && (MediaControllerTV.channelList.size() > i)) {
            message = this.controller.eventHandler.obtainMessage(65);
            message.obj = MediaControllerTV.channelList.get(i);
            this.controller.eventHandler.sendMessage(message);
        }
        return true;
    }
}
