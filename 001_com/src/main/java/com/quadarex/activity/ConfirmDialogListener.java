/*
 * Dialog click handler that dismisses the dialog whatever button code arrives in keyCode; the
 * stored activity is not used by the click.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框
 * 
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	
	final VideoPlayerActivity activity;
	
	ConfirmDialogListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int keyCode) {
		dialog.dismiss();
	}
}
