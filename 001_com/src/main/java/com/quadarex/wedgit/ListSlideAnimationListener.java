/*
 * Completes the slide back to the menu type list when its animation ends. It puts the menu focus
 * image at margin 0, animates the type wheel children around the selection, and focuses the
 * selected child. It then hides the channel wheel, type image and first arrow, and widens the
 * title bar.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.util.AliliveApplication;

final class ListSlideAnimationListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	ListSlideAnimationListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public void onAnimationEnd(Animation animation) {
		final int h = controller.itemHeight;
		final int centerIndex = controller.menuTypeWheel.getSelectedPosition();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controller.menuFocusImage.getLayoutParams();
		params.leftMargin = (int) ((AliliveApplication.screenWidth / 1920.0f) * 0.0F);
		controller.menuFocusImage.setLayoutParams(params);
		// Covers the selected child and up to three on each side. The third argument is -(i ×
		// itemHeight), so with itemHeight 60 the child two above gets 120. Only the centre passes
		// 1 as the fifth argument.
		for (int i = -3, max = 4; i < max; ++i) {
			final View selectedItemView = controller.menuTypeWheel.getChildAt(centerIndex + i);
			if (selectedItemView != null) {
				if (i == 0) {
					selectedItemView.startAnimation(AnimationUtil.createAnimationSet(0, 0, -(i * h), 0.0F, 1, 1, 200, new AccelerateInterpolator()));
				} else {
					selectedItemView.startAnimation(AnimationUtil.createAnimationSet(0, 0, -(i * h), 0.0F, 0, 1, 200, new AccelerateInterpolator()));
				}
			}
		}

		controller.menuTypeWheel.getChildAt(centerIndex).requestFocus();
		controller.menuChannelWheel.clearAnimation();
		controller.menuChannelWheel.setVisibility(View.GONE);

		// Animations are cleared before the views are set to GONE.
		controller.menuTypeImage.clearAnimation();
		controller.menuArrow1.clearAnimation();

		controller.menuTypeImage.setVisibility(View.GONE);
		controller.menuArrow1.setVisibility(View.GONE);

		RelativeLayout.LayoutParams titleBarParam = (RelativeLayout.LayoutParams) controller.menuTitleBar.getLayoutParams();
		titleBarParam.width = (int) ((AliliveApplication.screenWidth / 1920.0f) * 430.0F);
		controller.menuTitleBar.setLayoutParams(titleBarParam);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
