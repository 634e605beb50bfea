/*
 * Handles the confirm button of the cancel-subscription dialog. It removes the program at the
 * stored tag index from prefsManager and from dataList, then rebuilds the program wheel on a new
 * adapter. A DeleteWaitRunnable waits on a background thread until that adapter holds the whole
 * list.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;

import com.quadarex.model.ProgramItem;
import com.quadarex.util.AliliveApplication;

final class DeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final ItemKeyListener owner;
	private final int tag;

	DeleteConfirmListener(ItemKeyListener owner, int tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
		// A tag at or past the end does nothing more than close the dialog; for example, tag 3
		// with three items.
		if (owner.controller.dataList.size() > tag) {
			// remove the program from storage and from the list, then rebuild the wheel
			owner.controller.prefsManager
					.removeSubscription((ProgramItem) owner.controller.dataList.get(tag));
			// remove is called with a primitive int, so it removes by index, not by object.
			owner.controller.dataList.remove(tag);
			DateWheelAdapter adapter = new DateWheelAdapter(
					owner.controller.context,
					owner.controller.dataList,
					(int) (AliliveApplication.screenWidth / 1920f * 330),
					owner.controller.itemHeight, owner.controller.itemKeyListener);
			owner.controller.menuProgramWheel.setAdapter(adapter);
			final DateWheelAdapter tempAdapter = adapter;
			new Thread(new DeleteWaitRunnable(this,tempAdapter))
					.start();
			// Removing index 0 also sends message 55 to eventHandler.
			if (tag == 0) {
				owner.controller.eventHandler
						.sendMessage(owner.controller.eventHandler
								.obtainMessage(55));
			}
		}
	}
}
