/*
 * Animation listener made by FadeOutDismissListener; at animation end it reaches the activity
 * through that parent listener and finishes it, ignoring start and repeat events.
 */
package com.quadarex.activity;

import android.view.animation.Animation;

/**
 * 渐出完成后退出
 * 
 */
final class FinishAfterFadeListener implements Animation.AnimationListener {

	final FadeOutDismissListener parentListener;

	FinishAfterFadeListener(FadeOutDismissListener listener) {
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
