/*
 * Debounces seek-bar moves: each progress change replaces any pending code-3 message on
 * hideHandler with a new one carrying the progress in arg1, delayed 500 ms, so DianboMediaHandler
 * seeks only after the bar has rested for half a second.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.widget.SeekBar;

final class DianboSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final DianboMediaControllerTV controller;

	DianboSeekBarListener(DianboMediaControllerTV controller) {
		this.controller = controller;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (this.controller.hideHandler.hasMessages(3)) {
			this.controller.hideHandler.removeMessages(3);
		}
		int updateProgress = progress;
		Message msg = this.controller.hideHandler.obtainMessage(3);
		msg.arg1 = updateProgress;
		this.controller.hideHandler.sendMessageDelayed(msg, 500L);
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
