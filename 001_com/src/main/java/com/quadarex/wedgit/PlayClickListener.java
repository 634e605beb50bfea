/*
 * Confirming the play prompt forwards the found channel to the search dialog's callback handler as
 * message 0x30. It then closes both the prompt and the search dialog.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;
import android.os.Message;

import com.quadarex.model.ChannelInfo;

final class PlayClickListener implements DialogInterface.OnClickListener {
	final ResultHandler handler;
	private final ChannelInfo playbill;

	PlayClickListener(final ResultHandler handler, final ChannelInfo playbill) {
		this.handler = handler;
		this.playbill = playbill;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Message msg = handler.dialog.callbackHandler.obtainMessage(0x30);
		msg.obj = playbill;
		handler.dialog.callbackHandler.sendMessage(msg);
		// The prompt closes first, then the search dialog beneath it.
		dialog.dismiss();
		handler.dialog.dismiss();
	}
}
