/*
 * Runs on a worker thread for the subscribe menu entry. It polls every 5 ms until the menu wheel
 * adapter holds at least two items. It then posts a slide-and-scale animation to uiHandler as
 * message 24 with arg1 3.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.util.ScaleXAnimation;

final class SubscribeListReadyRunnable implements Runnable {
	final MenuSwitchAnimationListener listener;

	SubscribeListReadyRunnable(final MenuSwitchAnimationListener listener) {
		this.listener = listener;
	}

	public final void run() {
		// Only reaching the count ends the wait; an interrupt is printed and polling goes on.
		while (listener.controller.menuChannelAdapter.getCount() < 2) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		AnimationSet setAnim = AnimationUtil.createAnimationSet(-listener.controller.slideDistance * 2, 0, 0, 0, 1.0f, 1.0f, 200, new AccelerateInterpolator());
	    setAnim.addAnimation(new ScaleXAnimation());
	    Message message = listener.controller.uiHandler.obtainMessage(24);
	    message.obj = setAnim;
	    message.arg1 = 3;
	    listener.controller.uiHandler.sendMessage(message);
	}
}
