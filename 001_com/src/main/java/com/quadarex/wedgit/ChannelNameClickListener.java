/*
 * Turns a click on a channel name into a key press passed to the adapter's keyListener, with
 * DPAD_CENTER as the key code and an ENTER down event.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class ChannelNameClickListener implements View.OnClickListener {
    final ChannelAdapter owner;

    ChannelNameClickListener(ChannelAdapter channelAdapter) {
        this.owner = channelAdapter;
    }

    @Override
    public final void onClick(View v) {
        this.owner.keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
