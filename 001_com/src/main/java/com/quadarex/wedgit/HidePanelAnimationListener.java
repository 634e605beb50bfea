/*
 * When a hide animation ends, clears the menu type wheel's animation. It then sets both the wheel
 * and the enclosing menu layout to GONE, so they are no longer drawn or laid out.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;

final class HidePanelAnimationListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	HidePanelAnimationListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public void onAnimationEnd(Animation animation) {
		controller.menuTypeWheel.clearAnimation();
		controller.menuTypeWheel.setVisibility(View.GONE);
		controller.menuLayout.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
