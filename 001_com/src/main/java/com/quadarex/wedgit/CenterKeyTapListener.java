/*
 * Routes a click into the owner's key listener as a key-down alone, with no key-up, and ignores
 * whether that listener consumed it.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class CenterKeyTapListener implements View.OnClickListener {
	final MenuWheelAdapter owner;

	CenterKeyTapListener(MenuWheelAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// forward the click as a DPAD_CENTER key press
		this.owner.keyListener.onKey(view, KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
	}
}
