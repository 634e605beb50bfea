package com.quadarex.activity;

import android.view.animation.Animation;

final class CleanAnimationListener2 implements Animation.AnimationListener {
	final CleanActivity activity;

	CleanAnimationListener2(CleanActivity activity) {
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
