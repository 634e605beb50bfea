/*
 * Dialog click handler that dismisses the dialog, plays a ZoomOutAnimation on the current video
 * view, and lets FinishAfterFadeListener finish the activity once the animation ends.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

import com.quadarex.util.ZoomOutAnimation;

/**
 * 渐出后关闭
 * 
 */
final class FadeOutDismissListener implements DialogInterface.OnClickListener {

	final VideoPlayerActivity activity;

	FadeOutDismissListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		ZoomOutAnimation animSet = new ZoomOutAnimation();
		animSet.setAnimationListener(new FinishAfterFadeListener(this));

		// useHardwareDecode picks videoViewTV or baiduVideoView as the target; only the chosen
		// view gets the animation and its end callback.
		if (activity.useHardwareDecode) {
			activity.videoViewTV.startAnimation(animSet);
		} else {
			activity.baiduVideoView.startAnimation(animSet);
		}
	}
}
