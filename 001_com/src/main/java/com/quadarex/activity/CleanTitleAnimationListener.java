/*
 * Animation listener that acts only when its animation starts: it posts message 13 to the
 * activity's handler with a 250 ms delay, and it ignores end and repeat events.
 */
package com.quadarex.activity;

import android.view.animation.Animation;

final class CleanTitleAnimationListener implements Animation.AnimationListener {
	final CleanActivity activity;

	CleanTitleAnimationListener(CleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.handler.sendEmptyMessageDelayed(13, 250);
	}
}
