/*
 * Runs on a worker thread for the source-selection menu entry. It polls every 5 ms until the menu
 * wheel adapter holds currentItem.sourceCount items. It then posts a slide-and-scale animation to
 * uiHandler as message 24 with arg1 3.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.util.ScaleXAnimation;

/**
 * Waits until the adapter reaches currentItem.sourceCount, matching the array size chosen for position
 * 3.
 */
final class SelectListReadyRunnable implements Runnable {
	final MenuSwitchAnimationListener listener;

	SelectListReadyRunnable(final MenuSwitchAnimationListener listener) {
		this.listener = listener;
	}

	public final void run() {
		// sourceCount and the adapter are reread from the controller on each pass, and a count of
		// 0 ends the wait at once.
		while (listener.controller.menuChannelAdapter.getCount() < listener.controller.currentItem.sourceCount) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The animation is built on this worker thread and only started by uiHandler after the
		// message arrives.
		AnimationSet setAnim = AnimationUtil.createAnimationSet(-listener.controller.slideDistance * 2, 0, 0, 0, 1.0f, 1.0f, 200, new AccelerateInterpolator());
	    setAnim.addAnimation(new ScaleXAnimation());
	    Message message = listener.controller.uiHandler.obtainMessage(24);
	    message.obj = setAnim;
	    message.arg1 = 3;
	    listener.controller.uiHandler.sendMessage(message);
	}
}
