/*
 * Runs UpdateManager's messages on this Handler's thread: 1 sets dialog progress from
 * downloadState, 2 installs, 3 shows the update dialog and 4 the recommend dialog; other codes are
 * ignored.
 */
package com.quadarex.util;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler
{
	final UpdateManager manager;

	UpdateHandler(UpdateManager manager)
	{
		super();
		this.manager = manager;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			manager.dialog.setProgress(manager.downloadState);
			break;
		case 2:
			manager.installApk();
			break;
		case 3:
			manager.showUpdateDialog();
			break;
		case 4:
			manager.showRecommendDialog();
			break;
		default:
			break;
		}
	}
}
