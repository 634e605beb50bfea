/*
 * Runnable for CleanActivity that reads available memory, kills the background process of each
 * running task while adding its memory to memoryAfter, sends message 5 only when tasks were found,
 * then reads available memory again into memoryBefore.
 */
package com.quadarex.activity;

import com.quadarex.util.ProcessUtil;
import com.quadarex.util.TaskInfo;

/**
 * 结束后台进程并统计内存
 * 
 */
final class ProcessKillTask implements Runnable {

	final CleanActivity activity;

	ProcessKillTask(CleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.totalMemory = ProcessUtil.getAvailableMemory(activity.getApplicationContext());
		activity.memoryAfter = (activity.totalMemory / 1024);

		activity.pendingItems = ProcessUtil.getRunningTasks(activity.getApplicationContext());

		if (activity.pendingItems.size() != 0) {
			for (TaskInfo entry : activity.pendingItems) {
				activity.activityManager.killBackgroundProcesses(entry.getPackageName());
				activity.memoryAfter += entry.getMemory();
			}
			activity.handler.sendEmptyMessage(5);
		}

		activity.memoryBefore = ProcessUtil.getAvailableMemory(activity.getApplicationContext());
	}
}
