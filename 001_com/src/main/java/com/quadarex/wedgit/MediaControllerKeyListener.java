package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys for the program wheel. Key down is consumed and every other action passes on.
 */
final class MediaControllerKeyListener implements View.OnKeyListener {
	final MediaControllerTV controller;

	MediaControllerKeyListener(MediaControllerTV paramMediaControllerTV) {
		this.controller = paramMediaControllerTV;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		boolean result = true;
		if (keyEvent.getAction() == 0) {
			switch (keyCode) {
			// Back (4), left (21) and gamepad A/B (96/97) close the wheel and clear the
			// pending-download flag.
			case 4:
				MediaControllerTV.hasPendingDownload = false;
				this.controller.hideProgramWheel();
				break;
			case 19:
				// Navigation and select are ignored while a program load is in progress.
				if (!this.controller.isProgramLoading) {
					this.controller.programWheel.moveSelection(-this.controller.itemHeight);
				}
				break;
			case 20:
				if (!this.controller.isProgramLoading) {
					this.controller.programWheel.moveSelection(this.controller.itemHeight);
				}
				break;
			case 21:
				MediaControllerTV.hasPendingDownload = false;
				this.controller.hideProgramWheel();
				break;
			case 23:
			case 66:
				if (!this.controller.isProgramLoading) {
					MediaControllerTV.onProgramItemClick(this.controller, view);
				}
				break;
			case 96:
			case 97:
				MediaControllerTV.hasPendingDownload = false;
				this.controller.hideProgramWheel();
				break;
			case 99:
			case 100:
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
