/*
 * Handles keys on the type wheel's rows. It consumes every key-down and returns false for key-up.
 * Back, left, A and B close the type wheel, and up and down scroll it by itemHeight. Right, X, Y,
 * center and enter each pass the row's Integer tag to scrollMenuChannel.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class MainKeyListener implements View.OnKeyListener {
	final MediaControllerTV controller;

	MainKeyListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// consumed is set before the switch, so a key with no case is still swallowed on
			// key-down.
			consumed = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				controller.hideMenuTypeWheel();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				controller.menuTypeWheel.scrollBy(-controller.itemHeight);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				controller.menuTypeWheel.scrollBy(controller.itemHeight);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				controller.hideMenuTypeWheel();
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_A: {
				controller.hideMenuTypeWheel();
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_B: {
				controller.hideMenuTypeWheel();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				// The tag must be an Integer; a null tag fails on unboxing and any other type
				// fails on the cast.
				controller.scrollMenuChannel((Integer) v.getTag());
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_X: {
				controller.scrollMenuChannel((Integer) v.getTag());
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_Y: {
				controller.scrollMenuChannel((Integer) v.getTag());
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				controller.scrollMenuChannel((Integer) v.getTag());
				break;
			}
			case KeyEvent.KEYCODE_ENTER: {
				controller.scrollMenuChannel((Integer) v.getTag());
				break;
			}
			}
		}
		return consumed;
	}
}
