/*
 * Cancel handler for a clear-all dialog: it only dismisses the dialog and sends nothing to the
 * controller.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;

final class ClearAllCancelListener implements DialogInterface.OnClickListener
{							
	final MediaControllerTV tv;
	
	ClearAllCancelListener(MediaControllerTV tv)
	{
		this.tv = tv;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
