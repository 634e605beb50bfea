/*
 * Dialog click handler that dismisses the dialog, saves the activity state, then plays a
 * ZoomOutAnimation on the current video view and finishes the activity through
 * FinishOnAnimationEnd.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

import com.quadarex.util.ZoomOutAnimation;

/**
 * 渐出后退出
 * 
 */
final class FadeOutExitListener implements DialogInterface.OnClickListener {

	final VideoPlayerActivity activity;

	FadeOutExitListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// State is saved before the animation starts, so it is already stored by the time the
		// later end callback calls finish.
		activity.saveState();
		ZoomOutAnimation animSet = new ZoomOutAnimation();
		animSet.setAnimationListener(new FinishOnAnimationEnd(this));

		if (activity.useHardwareDecode) {
			activity.videoViewTV.startAnimation(animSet);
		} else {
			activity.baiduVideoView.startAnimation(animSet);
		}
	}
}
