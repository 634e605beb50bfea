/*
 * When the animation ends, clears the type wheel's animation and hides the wheel together with the
 * TV list layout. If built with flag true, it then calls the controller's showMenu.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;

final class HideTwoViewsAnimationListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	HideTwoViewsAnimationListener(MediaControllerTV controller, boolean flag) {
		this.controller = controller;
		hideOnEnd = flag;
	}

	public void onAnimationEnd(Animation animation) {
		controller.typeWheel.clearAnimation();
		controller.typeWheel.setVisibility(View.GONE);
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
	 * Fixed at construction; decides whether showMenu runs after hiding.
	 */
	private final boolean hideOnEnd;
}
