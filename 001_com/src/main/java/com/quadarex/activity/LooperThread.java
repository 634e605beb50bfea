/*
 * Thread that prepares its own Looper and runs UpdateManager's update check. Because Looper.loop()
 * blocks, the thread then keeps processing that looper's messages.
 */
package com.quadarex.activity;

import android.os.Looper;

import com.quadarex.util.UpdateManager;

final class LooperThread extends Thread {
	final VideoPlayerActivity activity;
	private LooperThread(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	LooperThread(VideoPlayerActivity activity, byte flag) {
		this(activity);
	}

	@Override
	public void run() {
		Looper.prepare();
		super.run();
		new UpdateManager(activity).checkUpdate();

		Looper.loop();
	}
}
