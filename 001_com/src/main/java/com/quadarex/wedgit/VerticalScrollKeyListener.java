/*
 * Scrolls the program wheel by menuItemHeightSmall on up and down. Every other key-down, back and
 * select included, is consumed with no action, so those keys are swallowed while a view with this
 * listener has focus; key-up returns false.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class VerticalScrollKeyListener implements
		View.OnKeyListener {
	final MediaControllerTV controller;

	VerticalScrollKeyListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			consumed = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP: {
				controller.menuProgramWheel.scrollBy(-controller.menuItemHeightSmall);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				controller.menuProgramWheel.scrollBy(controller.menuItemHeightSmall);
				break;
			}
			}
		}
		return consumed;
	}
}
