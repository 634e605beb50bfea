/*
 * Turns a click on a channel item into a synthetic key press sent to the adapter's key listener.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyClickListener implements View.OnClickListener {
	final ChannelAdapter host;

	EnterKeyClickListener(ChannelAdapter adapter) {
		this.host = adapter;
	}

	public final void onClick(View v) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
		// The keyCode argument is DPAD_CENTER while the event carries ENTER, so the listener sees
		// one or the other depending on which it reads.
		this.host.keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
	}
}
