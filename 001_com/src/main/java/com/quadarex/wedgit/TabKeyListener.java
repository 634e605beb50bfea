/*
 * Handles keys on the tab rows of the channel menu. Back, left, A and B close the channel wheel,
 * and up and down scroll it by menuItemHeight. Right, X, Y, center and enter act on the view's
 * Integer tag: 0 runs onTabOne and sends message 47 to eventHandler, 1 runs onTabTwo, and 2 runs
 * onTabThree. Any other tag does nothing, but the key is still consumed.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

import com.quadarex.activity.VideoPlayerActivity;

final class TabKeyListener implements View.OnKeyListener {
	final MediaControllerTV controller;

	TabKeyListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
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
				// Only the right key on tab 0 also sets the static
				// VideoPlayerActivity.controllerEnabled to false; X, Y, center and enter on tab 0
				// leave it as it is.
				if ((Integer) v.getTag() == 0) {
					controller.onTabOne();
					// Message 47 is sent after onTabOne has returned.
					controller.eventHandler.sendEmptyMessage(47);
					VideoPlayerActivity.controllerEnabled = false;
				} else if ((Integer) v.getTag() == 1) {
					controller.onTabTwo();
				} else if ((Integer) v.getTag() == 2) {
					controller.onTabThree();
				}
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_X: {
				if ((Integer) v.getTag() == 0) {
					controller.onTabOne();
					controller.eventHandler.sendEmptyMessage(47);
				} else if ((Integer) v.getTag() == 1) {
					controller.onTabTwo();
				} else if ((Integer) v.getTag() == 2) {
					controller.onTabThree();
				}
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_Y: {
				if ((Integer) v.getTag() == 0) {
					controller.onTabOne();
					controller.eventHandler.sendEmptyMessage(47);
				} else if ((Integer) v.getTag() == 1) {
					controller.onTabTwo();
				} else if ((Integer) v.getTag() == 2) {
					controller.onTabThree();
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				if ((Integer) v.getTag() == 0) {
					controller.onTabOne();
					controller.eventHandler.sendEmptyMessage(47);
				} else if ((Integer) v.getTag() == 1) {
					controller.onTabTwo();
				} else if ((Integer) v.getTag() == 2) {
					controller.onTabThree();
				}
				break;
			}
			case KeyEvent.KEYCODE_ENTER: {
				if ((Integer) v.getTag() == 0) {
					controller.onTabOne();
					controller.eventHandler.sendEmptyMessage(47);
				} else if ((Integer) v.getTag() == 1) {
					controller.onTabTwo();
				} else if ((Integer) v.getTag() == 2) {
					controller.onTabThree();
				}
				break;
			}
			}
		}
		return consumed;
	}
}
