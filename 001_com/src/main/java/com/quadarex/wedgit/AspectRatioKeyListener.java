/*
 * Handles key presses on the aspect-ratio rows of the menu program wheel. A confirm key stores the
 * chosen row's tag as the "aspectratio" preference, moves the selected marker from the old row to
 * the new one, and posts message 58 with the ratio in arg1. Back, left, A and B close the wheel,
 * and up and down move the selection by menuItemHeightSmall.
 */
package com.quadarex.wedgit;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarex.R;

/**
 * Handles key input for the Aspect Ratio submenu.
 * 
 */
final class AspectRatioKeyListener implements View.OnKeyListener {

	final MediaControllerTV controller;

	AspectRatioKeyListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	private void selectAspectRatio(View v) {
		SharedPreferences.Editor editor = controller.prefs.edit();
		int aspectRatio = (Integer) v.getTag();
		int previousAR = controller.prefs.getInt("aspectratio", 1);
		// Stored values above 1 count as 1. With a stored 2 and tag 0, the marker moves from child
		// 4 to child 3. Choosing the row already selected writes nothing and sends nothing.
		if (previousAR > 1) previousAR = 1;
		if (aspectRatio != previousAR) {
			editor.putInt("aspectratio", aspectRatio);
			editor.commit();
			// 3是该组按钮在父组件中的起始位置
			((ImageView) ((RelativeLayout) controller.menuProgramWheel.getChildAt(3 + aspectRatio)).getChildAt(0))
					.setImageResource(R.drawable.fun_select);
			// previousAR对应以前选择的那个比例
			((ImageView) ((RelativeLayout) controller.menuProgramWheel.getChildAt(3 + previousAR)).getChildAt(0))
					.setImageResource(R.drawable.fun_noselect);

			Message msg = controller.eventHandler.obtainMessage(58);
			msg.arg1 = aspectRatio;
			controller.eventHandler.sendMessage(msg);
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
				selectAspectRatio(v);
				break;
			case KeyEvent.KEYCODE_BUTTON_A:
			case KeyEvent.KEYCODE_BUTTON_B:
				controller.hideMenuProgramWheel();
				break;
			default:
				break;
			}

			// Every key-down is consumed, even keys with no case; other actions pass through.
			return true;
		}
		return false;
	}
}
