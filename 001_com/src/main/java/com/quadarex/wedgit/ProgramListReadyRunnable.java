/*
 * Runs on a worker thread when the program panel opens. It polls every 5 ms until
 * controller.programAdapter holds as many items as programInfoList. It then posts a
 * slide-and-scale animation to uiHandler as message 24 with arg1 2.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.util.ScaleXAnimation;

final class ProgramListReadyRunnable implements Runnable {
	final ProgramPanelOpenListener parent;

	ProgramListReadyRunnable(final ProgramPanelOpenListener parent) {
		this.parent = parent;
	}

	public final void run() {
		// Both the adapter and the list size are reread from the controller on each pass, and an
		// empty list ends the wait at once.
		while (parent.controller.programAdapter.getCount() < parent.controller.programInfoList.size()) {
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
