/*
 * Receives search outcomes from SearchTask on the looper of the thread that built the search
 * dialog. A not-found message shows an error text. A found message shows a done text and opens a
 * play-or-cancel prompt for the channel.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.quadarex.R;
import com.quadarex.model.ChannelInfo;
import com.quadarex.util.AliliveApplication;

final class ResultHandler extends Handler {
	final SearchDialog dialog;

	ResultHandler(final SearchDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// The codes 0 and 1 match the literals SearchTask sends; any other code is ignored.
		if (msg.what == dialog.MSG_NOT_FOUND)
			dialog.resultText.setText(dialog.context
					.getString(R.string.number_no_exits));
		else if (msg.what == dialog.MSG_FOUND) {
			dialog.resultText.setText(dialog.context
					.getString(R.string.search_over));
			final ChannelInfo channel = (ChannelInfo) msg.obj;
			DialogBuilder builder = new DialogBuilder(
					dialog.context, true);
			builder.setTitle(dialog.context.getString(R.string.play_or_not))
					.setNativeListener(new PlayPromptCancelListener(this))
					.setPositiveListener(new PlayClickListener(this, channel));
			Dialog confirmDialog = builder.build();
			// The window size is set after show and scaled from 600 by 350 px at 1920 by 1080.
			confirmDialog.show();
			/* 弹出的确认对话框的布局参数 */
			WindowManager.LayoutParams lParams = confirmDialog.getWindow().getAttributes();
			/* 确认对话框的宽 */
			lParams.width = (int) (AliliveApplication.screenWidth / 1920.0f * 600);
			/* 确认对话框的高 */
			lParams.height = (int) (AliliveApplication.screenHeight / 1080.0f * 350);
			confirmDialog.getWindow().setAttributes(lParams);
		}
	}
}
