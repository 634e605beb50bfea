/*
 * Forwards a click on a ProgramWheelAdapter padded-slot item view to the adapter's key listener as
 * a DPAD_CENTER key-down, with no matching key-up.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {
	final ProgramWheelAdapter owner;

	ItemClickListener(ProgramWheelAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		this.owner.keyListener.onKey(view, KeyEvent.KEYCODE_DPAD_CENTER, keyEvent);

	}
}
