/*
 * Runs on a worker thread for the function menu entry. It polls every 5 ms until the controller's
 * menu wheel adapter holds at least three items. It then posts a slide-and-scale animation to
 * uiHandler as message 24 with arg1 3.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.util.ScaleXAnimation;

final class FunctionListReadyRunnable implements Runnable {
	final MenuSwitchAnimationListener listener;

	FunctionListReadyRunnable(final MenuSwitchAnimationListener listener) {
		this.listener = listener;
	}

	public final void run() {
		// 等待列表项加载完毕后再发送动画消息
		while (listener.controller.menuChannelAdapter.getCount() < 3) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Only reaching the count ends the wait; an interrupt is printed and polling goes on.
		AnimationSet setAnim = AnimationUtil.createAnimationSet(-listener.controller.slideDistance * 2, 0, 0, 0, 1.0f, 1.0f, 200, new AccelerateInterpolator());
	    setAnim.addAnimation(new ScaleXAnimation());
	    Message message = listener.controller.uiHandler.obtainMessage(24);
	    message.obj = setAnim;
	    message.arg1 = 3;
	    listener.controller.uiHandler.sendMessage(message);
	}
}
