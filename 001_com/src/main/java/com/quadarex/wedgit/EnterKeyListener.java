package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnClickListener {
	final MenuWheelAdapter owner;

	EnterKeyListener(MenuWheelAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// forward the click as a DPAD_CENTER key press
		this.owner.keyListener.onKey(view, 23, new KeyEvent(0, 23));
	}
}
