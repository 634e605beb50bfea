/*
 * Handles keys on the channel wheel's date-select rows. On selection it swaps the program list and
 * slides into the program wheel. The row's Integer tag decides the mode: -1 does nothing, 0 sets
 * controller.isLive, and any other tag clears it. slideToItem then loads dataList, scrolls the
 * channel wheel onto the row and starts the slide animations. The centre row's
 * DateAnimationListener takes over when its animation ends.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DateSelectKeyListener implements View.OnKeyListener {
	final MediaControllerTV controller;

	DateSelectKeyListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			consumed = true;
			// The tag is read before the switch, so any key-down, back and scroll included, needs
			// an Integer tag on the view.
			int tag = (Integer) v.getTag();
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
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				// A tag of -1 marks a row with nothing to select, but the key is still consumed.
				if (tag == -1) {
					// nothing to do
				} else {
					// isLive has to be set before slideToItem, because slideToItem reads it to
					// choose where dataList comes from.
					if (tag == 0) {
						controller.isLive = true;
					} else {
						controller.isLive = false;
					}
					slideToItem(tag);
				}
				break;
			}
			case KeyEvent.KEYCODE_ENTER: {
				if (tag == -1) {
					// nothing to do
				} else {
					if (tag == 0) {
						controller.isLive = true;
					} else {
						controller.isLive = false;
					}
					slideToItem(tag);
				}
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_X: {
				if (tag == -1) {
					// nothing to do
				} else {
					if (tag == 0) {
						controller.isLive = true;
					} else {
						controller.isLive = false;
					}
					slideToItem(tag);
				}
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_Y: {
				if (tag == -1) {
					// nothing to do
				} else {
					if (tag == 0) {
						controller.isLive = true;
					} else {
						controller.isLive = false;
					}
					slideToItem(tag);
				}
				break;
			}
			// Right selects in the same way as center, enter, X and Y.
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				if (tag == -1) {
					// nothing to do
				} else {
					if (tag == 0) {
						controller.isLive = true;
					} else {
						controller.isLive = false;
					}
					slideToItem(tag);
				}
				break;
			}
			}
		}
		return consumed;
	}

	/**
	 * Rebuilds dataList for the current isLive mode, sizes the program wheel, moves the channel
	 * wheel onto the chosen row, then animates that row and up to three rows on each side.
	 */
	private void slideToItem(final int item) {
		final Calendar cal = java.util.Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String today = f.format(cal.getTime());

		// Today's string is taken first, then cal is moved on by one day, so live mode asks
		// prefsManager for subscriptions from today's yyyy-MM-dd string to the next day's;
		// Calendar.add handles the month and year rollover.
		if (controller.isLive) {
			cal.add(java.util.Calendar.DAY_OF_MONTH, +1);
			f = new SimpleDateFormat("yyyy-MM-dd");
			String tomorrow = f.format(cal.getTime());
			controller.dataList = controller.prefsManager.getUpcomingSubscriptions(today, tomorrow);
			// When a current program is known it goes in at index 0, ahead of the subscriptions;
			// DeleteConfirmListener sends an extra message when index 0 is removed.
			if (controller.currentProgramInfo != null)
				controller.dataList.add(0, controller.currentProgramInfo);
		} else {
			// This assigns the list reference, so dataList and pendingPrograms now refer to the
			// same list object.
			controller.dataList = controller.pendingPrograms;
		}

		controller.menuProgramWheel.refresh();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controller.menuProgramWheel
				.getLayoutParams();
		// The wheel is seven rows of itemHeight tall; with an itemHeight of 60 that is 420 pixels.
		params.height = controller.itemHeight * 7;
		params.topMargin = 0;
		controller.menuProgramWheel.setLayoutParams(params);

		// move the channel wheel step by step until the chosen item is current
		int current = controller.menuChannelWheel.getSelectedPosition();
		// The target position is startIndex + item, and each scrollBy moves one row. For example,
		// with current 5, startIndex 3 and item 4 the target is 7, so the wheel scrolls down
		// twice.
		if (current != controller.menuChannelAdapter.startIndex + item) {
			if (current < controller.menuChannelAdapter.startIndex + item) {
				for (int i = 0; i < Math.abs(current
						- (controller.menuChannelAdapter.startIndex + item)); i++) {
					controller.menuChannelWheel.scrollBy(controller.menuItemHeight);
				}
			} else {
				for (int i = 0; i < Math.abs(current
						- (controller.menuChannelAdapter.startIndex + item)); i++) {
					controller.menuChannelWheel.scrollBy(-controller.menuItemHeight);
				}
			}
		}

		// i runs from -3 to 3, covering the seven children around startIndex + item; a child that
		// comes back null is skipped.
		for (int i = -3; i < 4; i++) {
			final View view = controller.menuChannelWheel.getChildAt(controller.menuChannelAdapter.startIndex
					+ item + i);
			if (view != null) {
				// The centre row keeps full alpha for 300 ms and moves by 0, since i is 0.
				if (i == 0) {
					AnimationSet set = AnimationUtil.createAnimationSet(0,
							0, 0, -controller.menuItemHeight * i, 1.0f, 1.0f,
							300, new AccelerateInterpolator());
					// Only the end of the centre row's animation starts DateAnimationListener,
					// which loads the program wheel.
					set.setAnimationListener(new DateAnimationListener(this));
					view.startAnimation(set);
				} else {
					// Neighbours fade from alpha 1 to 0 while sliding by menuItemHeight * i, the
					// wheel's row height, toward the selected row.
					AnimationSet set = AnimationUtil.createAnimationSet(0,
							0, 0, -controller.menuItemHeight * i, 1.0f, 0.0f,
							200,
							new AccelerateInterpolator());
					view.startAnimation(set);
				}
			}
		}
	}
}
