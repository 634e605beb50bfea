/*
 * When the attached animation ends, makes the controller's title bar and focus image visible.
 * Unlike ShowAndFocusAnimationListener, it leaves focus where it is.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewsAnimationListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	ShowViewsAnimationListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public void onAnimationEnd(Animation animation) {
		controller.titleBar.setVisibility(View.VISIBLE);
		controller.focusImage.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
