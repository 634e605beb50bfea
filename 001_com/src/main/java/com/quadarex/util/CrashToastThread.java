/*
 * Shows a short fixed toast from a background thread while the crash handler works. Looper.prepare
 * and loop give this thread the message queue a Toast needs, and loop keeps the thread running
 * until the process is killed.
 */
package com.quadarex.util;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread
{
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler handler)
	{
		super();
		crashHandler = handler;
	}

	public final void run()
	{
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
