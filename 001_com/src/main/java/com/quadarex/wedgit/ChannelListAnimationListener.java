/*
 * Completes the channel list's slide-in when its animation ends. It places the focus image and
 * animates the wheel children around the selected one. It then hides the program wheel and second
 * arrow, and resets the menu title and title bar width for the channel view.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

/**
 * Invoked when the channel list animation ends.
 * 
 */
final class ChannelListAnimationListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	ChannelListAnimationListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public void onAnimationEnd(Animation animation) {
		final int centerIndex = controller.channelWheel.getSelectedPosition();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controller.focusImage.getLayoutParams();
		// Margins scale from a 1920-pixel-wide layout to the real screen width, so on a 1280-wide
		// screen the 100 becomes 66.
		params.leftMargin = (int) ((AliliveApplication.screenWidth / 1920.0f) * 100);
		controller.focusImage.setLayoutParams(params);
		// Offsets -3 to 3 cover the selected child and up to three on each side, and getChildAt's
		// null for missing positions is skipped. The third argument is -(i × itemHeight), so i = 2
		// with itemHeight 80 gives -160. Only the centre passes 1 as the fifth argument.
		for (int i = -3, max = 4; i < max; ++i) {
			final View selectedItemView = controller.channelWheel.getChildAt(centerIndex + i);
			if (selectedItemView != null) {
				if (i == 0) {
					selectedItemView.startAnimation(AnimationUtil.createAnimationSet(0, 0, -(i * controller.itemHeight), 0.0F, 1, 1, 200, new AccelerateInterpolator()));
				} else {
					selectedItemView.startAnimation(AnimationUtil.createAnimationSet(0, 0, -(i * controller.itemHeight), 0.0F, 0, 1, 200, new AccelerateInterpolator()));
				}
			}
		}

		controller.programWheel.clearAnimation();
		controller.programWheel.setVisibility(View.GONE);
        controller.arrow2.setVisibility(View.GONE);
		controller.menuText.setText(controller.context.getString(R.string.channel));

		RelativeLayout.LayoutParams titleBarParam = (RelativeLayout.LayoutParams) controller.titleBar.getLayoutParams();
		titleBarParam.width = (int) ((AliliveApplication.screenWidth / 1920.0f) * 430.0F);
		controller.titleBar.setLayoutParams(titleBarParam);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
