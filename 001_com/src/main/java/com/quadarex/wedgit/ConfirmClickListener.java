/*
 * A confirm handler tied to one ChannelInfo. On click it sends event 44, with arg1 3 and that
 * channel as payload, to the controller's event handler, then dismisses the dialog.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;
import android.os.Message;

import com.quadarex.model.ChannelInfo;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener
{
	final MediaControllerTV tv;
	private final ChannelInfo info;
	
	ConfirmClickListener(MediaControllerTV tv, ChannelInfo info)
	{
		this.tv = tv;
		this.info = info;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		Message msg = new Message();
		msg.what = 44;
		msg.arg1 = 3;
		msg.obj = info;
		tv.eventHandler.sendMessage(msg);
		
		dialog.dismiss();
	}
}
