/*
 * Handles keys on channel wheel items that use the small row height. It consumes every key-down
 * and returns false for key-up. Back, left, A and B close the channel wheel. Up and down scroll it
 * by menuItemHeightSmall. Center, enter, X and Y pass the view to onSmallChannelSelectAlt.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class FocusScrollKeyListener implements View.OnKeyListener {
	final MediaControllerTV controller;

	FocusScrollKeyListener(MediaControllerTV controller) {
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
				controller.menuChannelWheel.scrollBy(-controller.menuItemHeightSmall);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				controller.menuChannelWheel.scrollBy(controller.menuItemHeightSmall);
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
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				controller.onSmallChannelSelectAlt(v);
				break;
			}
			case KeyEvent.KEYCODE_ENTER: {
				controller.onSmallChannelSelectAlt(v);
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_X: {
				controller.onSmallChannelSelectAlt(v);
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_Y: {
				controller.onSmallChannelSelectAlt(v);
				break;
			}

			}
		}
		return consumed;
	}
}
