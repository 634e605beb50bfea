/*
 * Writes the task loader's speed into speedText with a " KB/S" suffix, so 128 shows as "128 KB/S".
 * It then posts hideBarRunnable on uiHandler with a 1000 ms delay.
 */
package com.quadarex.wedgit;

final class SpeedUpdateRunnable implements Runnable {
	final MediaControllerTV controller;

	SpeedUpdateRunnable(MediaControllerTV controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.speedText.setText(String.valueOf(controller.taskLoader
				.getSpeed()) + " KB/S");
		controller.uiHandler.postDelayed(controller.hideBarRunnable, 1000);
	}

}
