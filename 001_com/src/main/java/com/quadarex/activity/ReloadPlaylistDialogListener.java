/*
 * Dialog click handler that starts PlaylistRebuildTask on a new thread and then dismisses the
 * dialog, so the rebuild does not hold up the click.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

/**
 * 重新加载播放列表
 *
 */
final class ReloadPlaylistDialogListener implements DialogInterface.OnClickListener {

	final VideoPlayerMessageHandler playerHolder;

	ReloadPlaylistDialogListener(VideoPlayerMessageHandler playerHolder) {
		this.playerHolder = playerHolder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int keyCode) {
		new Thread(new PlaylistRebuildTask(this)).start();

		dialog.dismiss();
	}
}
