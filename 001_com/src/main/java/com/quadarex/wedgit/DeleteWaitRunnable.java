/*
 * Polls every 5 ms on its own thread until the adapter's count reaches the size of dataList, then
 * sends message 25 to uiHandler.
 */
package com.quadarex.wedgit;

final class DeleteWaitRunnable implements
		Runnable {
	final DeleteConfirmListener owner;
	private final DateWheelAdapter adapter;
	
	DeleteWaitRunnable(DeleteConfirmListener owner,DateWheelAdapter adapter) {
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
		owner.owner.controller.uiHandler
				.sendEmptyMessage(25);
	}
}
