/*
 * Click listener whose only action is to call hide(true) on the controller.
 */
package com.quadarex.wedgit;

import android.view.View;

final class FlagClickListener implements View.OnClickListener {

	final MediaControllerTV controller;

	FlagClickListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		controller.hide(true);
	}
}
