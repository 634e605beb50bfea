/*
 * Animation listener made by FadeOutExitListener; at animation end it reaches the activity through
 * that parent listener and finishes it, ignoring start and repeat.
 */
package com.quadarex.activity;

import android.view.animation.Animation;

/**
 * 动画退出
 * 
 */
final class FinishOnAnimationEnd implements Animation.AnimationListener {

	final FadeOutExitListener parentListener;

	FinishOnAnimationEnd(FadeOutExitListener listener) {
		this.parentListener = listener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		parentListener.activity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
