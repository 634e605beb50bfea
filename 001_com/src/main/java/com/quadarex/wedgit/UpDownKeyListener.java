/*
 * Handles key presses on the two rows of the up-down setting in the menu program wheel. A confirm
 * key flips the boolean preference "updown" when the chosen row disagrees with it, moves the
 * selected marker between children 3 and 4, and sends message 64. Back, left, A and B close the
 * wheel, and up and down step the selection by menuItemHeightSmall.
 */
package com.quadarex.wedgit;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarex.R;

/**
 * Handles key input for the Up-Down submenu.
 * 
 */
final class UpDownKeyListener implements View.OnKeyListener {

	final MediaControllerTV controller;

	UpDownKeyListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	private void toggleUpDown(View v) {
		SharedPreferences.Editor editor = controller.prefs.edit();
		int upDownIndex = (Integer) v.getTag();
		boolean updown = controller.prefs.getBoolean("updown", true);
		// Rows map the reverse way from the left-right menu: row 0 turns the setting off and row 1
		// turns it on. With the unset default true, row 0 stores false and marks child 3, and row
		// 1 then stores true and marks child 4. Picking the active row changes nothing.
		if (updown && upDownIndex == 0) {
			editor.putBoolean("updown", false);
			editor.commit();
			((ImageView) ((RelativeLayout) controller.menuProgramWheel.getChildAt(3)).getChildAt(0))
					.setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) controller.menuProgramWheel.getChildAt(4)).getChildAt(0))
					.setImageResource(R.drawable.fun_noselect);
			controller.eventHandler.sendEmptyMessage(64);
		} else if (!updown && upDownIndex == 1) {
			editor.putBoolean("updown", true);
			editor.commit();
			((ImageView) ((RelativeLayout) controller.menuProgramWheel.getChildAt(4)).getChildAt(0))
					.setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) controller.menuProgramWheel.getChildAt(3)).getChildAt(0))
					.setImageResource(R.drawable.fun_noselect);
			controller.eventHandler.sendEmptyMessage(64);
		}
	}

	public boolean onKey(View v, int keyCode, KeyEvent keyevent) {
		if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				controller.hideMenuProgramWheel();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				controller.menuProgramWheel.moveSelection(0 - controller.menuItemHeightSmall);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				controller.menuProgramWheel.moveSelection(controller.menuItemHeightSmall);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_BUTTON_X:
			case KeyEvent.KEYCODE_BUTTON_Y:
			case KeyEvent.KEYCODE_ENTER:
				toggleUpDown(v);
				break;
			case KeyEvent.KEYCODE_BUTTON_A:
			case KeyEvent.KEYCODE_BUTTON_B:
				controller.hideMenuProgramWheel();
				break;
			default:
				break;
			}

			// Every key-down is consumed.
			return true;
		}
		return false;
	}
}
