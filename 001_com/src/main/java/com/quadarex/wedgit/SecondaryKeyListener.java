/*
 * Handles keys on channel wheel items that use the full row height. It consumes every key-down and
 * returns false for key-up. Back, left, A and B close the channel wheel, and up and down scroll it
 * by menuItemHeight. Right, X, Y, center and enter each pass the view to onChannelItemClick.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class SecondaryKeyListener implements View.OnKeyListener {
	final MediaControllerTV controller;

	SecondaryKeyListener(MediaControllerTV controller) {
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
				controller.hideMenuChannelWheel();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				controller.menuChannelWheel.scrollBy(-controller.menuItemHeight);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				controller.menuChannelWheel.scrollBy(controller.menuItemHeight);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				controller.hideMenuChannelWheel();
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_A: {
				controller.hideMenuChannelWheel();
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_B: {
				controller.hideMenuChannelWheel();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				controller.onChannelItemClick(v);
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_X: {
				controller.onChannelItemClick(v);
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_Y: {
				controller.onChannelItemClick(v);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				controller.onChannelItemClick(v);
				break;
			}
			case KeyEvent.KEYCODE_ENTER: {
				controller.onChannelItemClick(v);
				break;
			}
			}
		}
		return consumed;
	}
}
