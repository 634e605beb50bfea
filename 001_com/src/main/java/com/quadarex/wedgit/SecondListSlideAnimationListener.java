/*
 * Completes the slide back from the program wheel to the menu channel wheel. It shifts the menu
 * focus image, animates the channel wheel's children around the selection, and focuses the
 * selected child. It then hides the program wheel and second arrow, and resets the title bar
 * width.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.util.AliliveApplication;

final class SecondListSlideAnimationListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	SecondListSlideAnimationListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public void onAnimationEnd(Animation animation) {
		final int h = controller.menuItemHeight;
		final int centerIndex = controller.menuChannelWheel.getSelectedPosition();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controller.menuFocusImage.getLayoutParams();
		// Scaled from a 1920-wide layout: 80 on a 1920 screen, 53 on a 1280 screen.
		params.leftMargin = (int) ((AliliveApplication.screenWidth / 1920.0f) * 80.0F);
		controller.menuFocusImage.setLayoutParams(params);
		// Uses menuItemHeight, so with 90 the child three below gets -270 as the third argument;
		// only the centre passes 1 as the fifth.
		for (int i = -3, max = 4; i < max; ++i) {
			final View selectedItemView = controller.menuChannelWheel.getChildAt(centerIndex + i);
			if (selectedItemView != null) {
				if (i == 0) {
					selectedItemView.startAnimation(AnimationUtil.createAnimationSet(0, 0, -(i * h), 0.0F, 1, 1, 200, new AccelerateInterpolator()));
				} else {
					selectedItemView.startAnimation(AnimationUtil.createAnimationSet(0, 0, -(i * h), 0.0F, 0, 1, 200, new AccelerateInterpolator()));
				}
			}
		}

		controller.menuChannelWheel.getChildAt(centerIndex).requestFocus();
		controller.menuProgramWheel.clearAnimation();
		controller.menuProgramWheel.setVisibility(View.GONE);
		controller.menuArrow2.clearAnimation();
		controller.menuArrow2.setVisibility(View.GONE);
		RelativeLayout.LayoutParams titleBarParam = (RelativeLayout.LayoutParams) controller.menuTitleBar.getLayoutParams();
		titleBarParam.width = (int) ((AliliveApplication.screenWidth / 1920.0f) * 430.0F);
		controller.menuTitleBar.setLayoutParams(titleBarParam);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
