/*
 * Looks up a channel by the typed code on a worker thread and reports the outcome to the search
 * dialog's resultHandler: what 0 when the parser returns null, and what 1 with the channel
 * otherwise.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.os.Message;

import com.quadarex.model.ChannelInfo;
import com.quadarex.playlist.ChannelInfoParser;

final class SearchTask implements Runnable {
	final KeypadClickListener listener;

	SearchTask(final KeypadClickListener l) {
		listener = l;
	}

	@Override
	public final void run() {
		// The input is read when the task runs, not when the key was pressed.
		String url = "http://media.example/vip/get_playbill.php?code="
				+ listener.dialog.searchInput.getText();
		Context context = listener.dialog.context;
		ChannelInfo channel = ChannelInfoParser.parseChannel(url);
		if (channel == null) {
			listener.dialog.resultHandler.sendEmptyMessage(0);
		} else {
			/* 搜索到有符合条件的结果 */
			Message msg = listener.dialog.resultHandler.obtainMessage(1);
			/* 保存结果部分内容显示 */
			msg.obj = channel;
			listener.dialog.resultHandler.sendMessage(msg);
		}
	}
}
