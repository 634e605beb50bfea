/*
 * On any dialog button, starts ClearChannelsTask on a new thread and dismisses the dialog without
 * waiting for the task.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

final class ClearDialogClickListener implements DialogInterface.OnClickListener {

	final VideoPlayerMessageHandler owner;

	ClearDialogClickListener(VideoPlayerMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		new Thread(new ClearChannelsTask(this)).start();
		dialogInterface.dismiss();
	}
}
