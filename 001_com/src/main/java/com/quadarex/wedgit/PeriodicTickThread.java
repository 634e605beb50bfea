/*
 * Background thread that loops while the controller's isFirstShow is false, sleeping ten seconds
 * and then sending message 11 to the UI handler.
 */
package com.quadarex.wedgit;

final class PeriodicTickThread extends Thread {

	final MediaControllerTV controller;

	PeriodicTickThread(MediaControllerTV controller) {
		this.controller = controller;
	}

	public void run() {
		super.run();
		while (!controller.isFirstShow) {
			// 间隔10秒检查
			try {
				sleep(10 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 发送消息检查
			controller.uiHandler.sendEmptyMessage(11);
		}
	}
}
