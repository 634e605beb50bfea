/*
 * Handles keys on program-wheel items. On key down, back, left and gamepad A and B close the
 * wheel, up and down move the selection by one item height, and center, enter and gamepad X and Y
 * open the focused item. Selection moves and item opening are ignored while isProgramLoading is
 * set. Every key-down is consumed, unhandled keys included, while key-up and any other action
 * return false.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class MediaControllerKeyListener implements View.OnKeyListener {
	final MediaControllerTV controller;

	MediaControllerKeyListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		boolean result = true;
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			// Back, left and gamepad A/B close the wheel and clear the
			// pending-download flag.
			case KeyEvent.KEYCODE_BACK:
				MediaControllerTV.hasPendingDownload = false;
				this.controller.hideProgramWheel();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (!this.controller.isProgramLoading) {
					this.controller.programWheel.moveSelection(-this.controller.itemHeight);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (!this.controller.isProgramLoading) {
					this.controller.programWheel.moveSelection(this.controller.itemHeight);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				MediaControllerTV.hasPendingDownload = false;
				this.controller.hideProgramWheel();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (!this.controller.isProgramLoading) {
					MediaControllerTV.onProgramItemClick(this.controller, view);
				}
				break;
			case KeyEvent.KEYCODE_BUTTON_A:
			case KeyEvent.KEYCODE_BUTTON_B:
				MediaControllerTV.hasPendingDownload = false;
				this.controller.hideProgramWheel();
				break;
			case KeyEvent.KEYCODE_BUTTON_X:
			case KeyEvent.KEYCODE_BUTTON_Y:
				if (!this.controller.isProgramLoading) {
					MediaControllerTV.onProgramItemClick(this.controller, view);
				}
				break;
			default:
				break;
			}

		} else {
			result = false;
		}

		return result;
	}
}
