/*
 * Dialog click handler that first dismisses the dialog and then calls the activity's
 * checkNetworkAndInit with code 11, so the check runs with the dialog gone.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框后执行 checkNetworkAndInit(11)
 * 
 */
final class ExitWithCode11Listener implements DialogInterface.OnClickListener {
	
	final VideoPlayerActivity activity;
	
	ExitWithCode11Listener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.checkNetworkAndInit(11);
	}
}
