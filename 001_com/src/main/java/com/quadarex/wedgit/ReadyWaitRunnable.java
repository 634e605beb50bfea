/*
 * Polls every 5 ms on its own thread until the new adapter's count reaches the size of dataList.
 * It then builds the program wheel's entry animation and hands it to uiHandler. The set is built
 * with -(slideDistance * 2), a 200 ms duration and a ScaleXAnimation added, and it travels in
 * message 24 with arg1 set to 4; no view is touched from this thread.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.util.ScaleXAnimation;

final class ReadyWaitRunnable implements
		Runnable {
	final DateAnimationListener owner;
	private final DateWheelAdapter adapter;
	
	ReadyWaitRunnable(DateAnimationListener owner, DateWheelAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		// wait until the adapter holds every item of the list
		while (adapter
				.getCount() < owner.owner.controller.dataList.size()) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		AnimationSet set = AnimationUtil
				.createAnimationSet(
						-(owner.owner.controller.slideDistance * 2), 0, 0,
						0, 1.0f, 1.0f, 200,
						new AccelerateInterpolator());
		set.addAnimation(new ScaleXAnimation());
		Message message = owner.owner.controller.uiHandler
				.obtainMessage(24);
		message.obj = set;
		message.arg1 = 4;
		owner.owner.controller.uiHandler.sendMessage(message);
	}
}
