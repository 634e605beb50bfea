/*
 * When its animation ends, sets the TV list layout to GONE. If it was constructed with flag true,
 * it then calls the controller's showMenu.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	HideViewAnimationListener(MediaControllerTV controller, boolean flag) {
		this.controller = controller;
		hideOnEnd = flag;
	}

	public void onAnimationEnd(Animation animation) {
		controller.tvListLayout.setVisibility(View.GONE);
		if (hideOnEnd) {
			controller.showMenu();
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Set once in the constructor.
	 */
	private final boolean hideOnEnd;
}
