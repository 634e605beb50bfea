/*
 * Queries the ActivityManager for free memory and for a snapshot of running processes.
 * getRunningTasks turns each running app process into a TaskInfo holding package name, label,
 * icon, user-task flag, pid and private dirty memory in KB. When the package lookup succeeds but
 * no icon loads, the bundled icon is used instead.
 */
package com.quadarex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import com.quadarex.R;

import java.util.ArrayList;
import java.util.List;

public final class ProcessUtil {

	public static long getAvailableMemory(final Context context) {// 获取android当前可用内存大小
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);

		return memoryInfo.availMem;
	}

	public static List getRunningTasks(Context context) {
		final List tasks = new ArrayList();
		PackageManager pm = context.getPackageManager();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
			TaskInfo task = new TaskInfo();
			// The process name is used as the package name. A secondary process named like
			// "pkg:service" is not a package, so the lookup below throws, the label falls back to
			// the process name, and the icon and user flag stay unset.
			String packageName = appProcess.processName; // 包名
			task.setPackageName(packageName);
			try {
				ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
				final Drawable icon = info.loadIcon(pm); // 图标
				String name = info.loadLabel(pm).toString(); // 任务名称
				if (icon == null) {
					task.setIcon(context.getResources().getDrawable(
									R.drawable.icon));
				} else {
					task.setIcon(icon);
				}
				task.setName(name);

				// 更新过的系统应用和非系统应用都算作用户任务
				task.setUserTask((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
						|| (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				task.setName(packageName);
			}
			int pid = appProcess.pid; // 进程ID
			task.setPid(pid);
			int[] myMempid = new int[] { pid };
			// Memory is queried one pid at a time, so the returned array has a single entry, read
			// at index 0.
			Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(myMempid);
			long memSize = memInfo[0].getTotalPrivateDirty(); // 进程占用内存大小
			task.setMemory(memSize); // KB
			tasks.add(task);
		}

		return tasks;
	}
}
