/*
 * Animation listener for CleanActivity that, as soon as the animation starts, queues message 14 on
 * the activity's handler with a 250 ms delay; the end and repeat callbacks do nothing.
 */
package com.quadarex.activity;

import android.view.animation.Animation;

/**
 * 动画监听器3, 动画开始时延迟通知界面
 *
 */
final class CleanNumberAnimationListener implements Animation.AnimationListener {

	final CleanActivity activity;

	CleanNumberAnimationListener(CleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.handler.sendEmptyMessageDelayed(14, 250);
	}
}
