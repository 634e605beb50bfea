/*
 * Runs on a worker thread when the channel panel opens. It waits until the program wheel adapter
 * holds as many items as the controller's lunboList. It then builds a slide-and-scale animation
 * and posts it to the controller's uiHandler as message 24 with arg1 2, so the handler's thread
 * starts it.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.util.ScaleXAnimation;

final class ChannelListReadyRunnable implements Runnable {
	private final LunboWheelAdapter adapter;
	final ChannelPanelOpenListener parent;

	ChannelListReadyRunnable(final ChannelPanelOpenListener parent, final LunboWheelAdapter adapter) {
		this.parent = parent;
		this.adapter = adapter;
	}

	public final void run() {
		// Polls every 5 ms and rereads the list size from the controller on each pass; an empty
		// list ends the wait at once, and an interrupt is only printed before polling goes on.
		while (adapter.getCount() < parent.controller.lunboList.size()) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		AnimationSet setAnim = AnimationUtil.createAnimationSet(-parent.controller.slideDistance * 2, 0, 0, 0, 1.0f, 1.0f, 200, new AccelerateInterpolator());
	    setAnim.addAnimation(new ScaleXAnimation());
	    Message message = parent.controller.uiHandler.obtainMessage(24);
	    message.obj = setAnim;
	    message.arg1 = 2;
	    parent.controller.uiHandler.sendMessage(message);
	}
}
