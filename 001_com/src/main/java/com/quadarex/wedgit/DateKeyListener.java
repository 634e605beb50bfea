/*
 * Handles key presses on the items of the program wheel when it is filled with dates. It acts only
 * on key-down, and it consumes every key-down, including keys that have no case, so those never
 * reach other handlers; key-up returns false. Back, left, A and B close the program wheel. Up and
 * down scroll it by one itemHeight. Center, enter, X and Y pass the view's Integer tag to
 * onDateItemSelect.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class DateKeyListener implements View.OnKeyListener {
	final MediaControllerTV controller;

	DateKeyListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		// consumed is set before the switch, so a key with no case is still swallowed on key-down.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			consumed = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				controller.hideMenuProgramWheel();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				controller.menuProgramWheel.scrollBy(-controller.itemHeight);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				controller.menuProgramWheel.scrollBy(controller.itemHeight);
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
				// The view's tag must be an Integer; a null tag fails on unboxing and any other
				// type fails on the cast.
				controller.onDateItemSelect((Integer) v.getTag());
				break;
			}
			case KeyEvent.KEYCODE_ENTER: {
				controller.onDateItemSelect((Integer) v.getTag());
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_X: {
				controller.onDateItemSelect((Integer) v.getTag());
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_Y: {
				controller.onDateItemSelect((Integer) v.getTag());
				break;
			}
			}
		}
		return consumed;
	}
}
