/*
 * Plain holder for one running process's icon, label, package name, pid, memory and flags. Setters
 * fill it in and toString prints it. Only the package name and memory have getters.
 */
package com.quadarex.util;

import android.graphics.drawable.Drawable;

public final class TaskInfo {
	private Drawable icon; // 任务图标

	private String name; // 任务名称

	private String packageName; // 包名

	private int pid; // 进程ID

	/**
	 * Set from the process's total private dirty memory, in KB.
	 */
	private long memory; // 任务占用内存

	private boolean checked; // 是否勾选

	/**
	 * True for non-system apps and for updated system apps.
	 */
	private boolean userTask; // 是否为用户任务

	public TaskInfo() {
		super();
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPid(final int pid) {
		this.pid = pid;
	}

	public final long getMemory() {
		return memory;
	}

	public final void setMemory(final long memory) {
		this.memory = memory;
	}

	public final void setIcon(final Drawable icon) {
		this.icon = icon;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final void setPackageName(final String packageName) {
		this.packageName = packageName;
	}

	public final void setUserTask(final boolean userTask) {
		this.userTask = userTask;
	}

	/**
	 * Produces a single line such as "TaskInfo [task_icon=null, task_name=..., pid=123, ...]",
	 * where a null field prints as "null".
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TaskInfo [");
		sb.append("task_icon=");
		sb.append(icon);
		sb.append(", task_name=");
		sb.append(name);
		sb.append(", packageName=");
		sb.append(packageName);
		sb.append(", pid=");
		sb.append(pid);
		sb.append(", task_memory=");
		sb.append(memory);
		sb.append(", isChecked=");
		sb.append(checked);
		sb.append(", isUserTask=");
		sb.append(userTask);
		sb.append("]");

		return sb.toString();
	}
}
