/*
 * Dismisses the dialog whose button was pressed, whichever button it was, so it can serve as a
 * plain cancel action.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
	final MediaControllerTV tv;
	
	CancelClickListener(MediaControllerTV tv)
	{
		this.tv = tv;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
	}
}
