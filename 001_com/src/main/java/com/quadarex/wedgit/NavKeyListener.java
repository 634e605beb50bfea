/*
 * Handles keys on program wheel items that use the small row height. It consumes every key-down
 * and returns false for key-up. Back, left, A and B close the program wheel. Up and down scroll it
 * by menuItemHeightSmall. Center, enter, X and Y pass the view to onProgramItemSelect.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class NavKeyListener implements View.OnKeyListener {
	final MediaControllerTV controller;

	NavKeyListener(MediaControllerTV controller) {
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
				controller.hideMenuProgramWheel();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				controller.menuProgramWheel.scrollBy(-controller.menuItemHeightSmall);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				controller.menuProgramWheel.scrollBy(controller.menuItemHeightSmall);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				controller.hideMenuProgramWheel();
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_A: {
				controller.hideMenuProgramWheel();
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_B: {
				controller.hideMenuProgramWheel();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				controller.onProgramItemSelect(v);
				break;
			}
			case KeyEvent.KEYCODE_ENTER: {
				controller.onProgramItemSelect(v);
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_X: {
				controller.onProgramItemSelect(v);
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_Y: {
				controller.onProgramItemSelect(v);
				break;
			}
			}
		}
		return consumed;
	}
}
