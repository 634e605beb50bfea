/*
 * Confirm handler that sends event 44, with arg1 5 and no payload, to the controller's event
 * handler and then dismisses the dialog.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;
import android.os.Message;

final class ClearClickListener implements DialogInterface.OnClickListener
{
	final MediaControllerTV tv;
	
	ClearClickListener(MediaControllerTV tv)
	{
		this.tv = tv;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Message msg = new Message();
		msg.what = 44;
		msg.arg1 = 5;
		msg.obj = null;
		// The message is sent before the dismiss, so the event is queued even though the dialog
		// closes.
		tv.eventHandler.sendMessage(msg);
		
		dialog.dismiss();
	}
}
