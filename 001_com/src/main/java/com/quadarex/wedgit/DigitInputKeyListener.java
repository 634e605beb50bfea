/*
 * Builds a channel number of up to three digits from number-key releases into the selectedNumber
 * text. On confirm it sends that number to the event handler as message 5, in a Bundle under
 * "number". Each digit restarts a 3-second delayed message 16 on the UI handler. Confirm or back
 * clears the text, hides the number bar and resets menu visibility.
 */
package com.quadarex.wedgit;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

final class DigitInputKeyListener implements View.OnKeyListener {

	final MediaControllerTV controller;

	DigitInputKeyListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retval = true;

		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				String numberStr = controller.selectedNumber.getText().toString();
				if (numberStr.length() < 3) {
					controller.uiHandler.removeMessages(16);
					// Android's KEYCODE_0 is 7 and the digit codes run in order, so keyCode - 7 is
					// the digit itself; KEYCODE_5 (12) appends 5.
					if ((keyCode - 7) >= 0 && (keyCode - 7) <= 9) {
						controller.selectedNumber.setText(numberStr + (keyCode - 7));
					}
					controller.uiHandler.sendMessageDelayed(
							controller.uiHandler.obtainMessage(16),
							3000L);
				}
			}
			return retval;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				String numberStr = controller.selectedNumber.getText().toString();
				// Empty or non-digit text sends message 19 instead.
				if (numberStr.length() != 0 && TextUtils.isDigitsOnly(numberStr) && numberStr.length() < 4) {
					Message msg = controller.eventHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putInt("number", Integer.valueOf(numberStr));
					msg.setData(data);
					msg.what = 5;
					controller.eventHandler.sendMessage(msg);
				} else {
					controller.eventHandler.sendEmptyMessage(19);
				}
				MediaControllerTV.clearMenuVisible(controller);
				controller.selectedNumber.setText("");
				controller.numberBar.setVisibility(View.GONE);
				return retval;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			controller.selectedNumber.setText("");
			MediaControllerTV.clearMenuVisible(controller);
			controller.numberBar.setVisibility(View.GONE);
			return retval;
		}
		// Confirm key-downs and all other keys reach here and are not consumed.
		retval = false;
		return retval;
	}
}
