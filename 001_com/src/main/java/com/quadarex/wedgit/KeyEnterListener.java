/*
 * Turns a click on a view into a synthetic key-down passed to the host adapter's key listener, so
 * that clicks and remote presses share one handler.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class KeyEnterListener implements View.OnClickListener {
	final ChannelAdapter host;

	KeyEnterListener(final ChannelAdapter host) {
		this.host = host;
	}

	@Override
	public final void onClick(final View view) {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_ENTER);
		host.keyListener.onKey(view, KeyEvent.KEYCODE_DPAD_CENTER, keyEvent);
	}
}
