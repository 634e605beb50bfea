/*
 * Makes the menu title bar and menu focus image visible only when the panel's show animation ends,
 * not while it runs.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;

final class ShowPanelAnimationListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	ShowPanelAnimationListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public void onAnimationEnd(Animation animation) {
		controller.menuTitleBar.setVisibility(View.VISIBLE);
		controller.menuFocusImage.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
