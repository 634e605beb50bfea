/*
 * Hands a click to the owning MenuWheelAdapter's key listener as a center key-down, so clicks and
 * the center key share one handler.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class SelectKeyListener implements View.OnClickListener {
	final MenuWheelAdapter owner;

	SelectKeyListener(MenuWheelAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// forward the click as a DPAD_CENTER key press
		this.owner.keyListener.onKey(view, KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
	}
}
