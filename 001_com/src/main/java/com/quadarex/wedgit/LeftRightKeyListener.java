/*
 * Handles key presses on the two rows of the left-right setting in the menu program wheel. A
 * confirm key writes the boolean preference "leftright", moves the selected marker between wheel
 * children 3 and 4, and sends message 59. Back, left, A and B close the wheel, and up and down
 * move the selection by menuItemHeightSmall.
 */
package com.quadarex.wedgit;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarex.R;

/**
 * Handles key input for the Left-Right submenu.
 * 
 */
final class LeftRightKeyListener implements View.OnKeyListener {

	final MediaControllerTV controller;

	LeftRightKeyListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	private void toggleLeftRight(View v) {
		SharedPreferences.Editor editor = controller.prefs.edit();
		int leftRightIndex = (Integer) v.getTag(); // 0表示启用左右切换，1表示禁用左右切换
		boolean leftright = controller.prefs.getBoolean("leftright", true);
		// A change happens only when the chosen row disagrees with the stored value, which
		// defaults to true when unset. Row 1 with true stores false and marks child 4. Row 0 with
		// false stores true and marks child 3. Choosing the active row does nothing, and no
		// message is sent.
		if (leftright && leftRightIndex == 1) {
			editor.putBoolean("leftright", false);
			editor.commit();
			((ImageView) ((RelativeLayout) controller.menuProgramWheel.getChildAt(4)).getChildAt(0))
					.setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) controller.menuProgramWheel.getChildAt(3)).getChildAt(0))
					.setImageResource(R.drawable.fun_noselect);
			controller.eventHandler.sendEmptyMessage(59);
		} else if (!leftright && leftRightIndex == 0) {
			editor.putBoolean("leftright", true);
			editor.commit();
			((ImageView) ((RelativeLayout) controller.menuProgramWheel.getChildAt(3)).getChildAt(0))
					.setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) controller.menuProgramWheel.getChildAt(4)).getChildAt(0))
					.setImageResource(R.drawable.fun_noselect);
			controller.eventHandler.sendEmptyMessage(59);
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
				toggleLeftRight(v);
				break;
			case KeyEvent.KEYCODE_BUTTON_A:
			case KeyEvent.KEYCODE_BUTTON_B:
				controller.hideMenuProgramWheel();
				break;
			default:
				break;
			}

			// Every key-down is consumed, including unhandled keys.
			return true;
		}
		return false;
	}
}
