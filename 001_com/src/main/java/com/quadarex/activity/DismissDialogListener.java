/*
 * Dialog click handler that dismisses the dialog on any button; the stored activity reference
 * plays no part in the click itself.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框
 * 
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	final VideoPlayerActivity activity;

	DismissDialogListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
