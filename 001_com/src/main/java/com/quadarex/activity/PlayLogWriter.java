/*
 * Runnable that appends one line, the given message, a comma and the current local time as
 * yyyy-MM-dd HH:mm:ss, to a log file in the activity's files directory, creating that file first
 * when it does not exist.
 */
package com.quadarex.activity;

import com.quadarex.helper.MediaUtils;
import com.quadarex.util.UpdateManager;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日志写入器, 追加记录和时间
 *
 */
final class PlayLogWriter implements Runnable {

	final VideoPlayerActivity activity;
	private final String logMessage;

	PlayLogWriter(VideoPlayerActivity activity, String logMessage) {
		this.activity = activity;
		this.logMessage = logMessage;
	}

	@Override
	public final void run() {
		File logFile = new File(activity.filesDirPath, "adsalilive.txt");
		Calendar calendar = Calendar.getInstance();
		// A new SimpleDateFormat is built per run, so no formatter is shared between threads
		// running these writers.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = dateFormat.format(calendar.getTime());
		if (logFile.exists()) {
			// 日志文件已存在, 直接追加记录
			MediaUtils.appendToFile(logFile.getAbsolutePath(), logMessage + "," + dateStr + "\n");
		} else {
			// 日志文件不存在, 创建文件后写入
			try {
				// If an IOException is thrown in this block, the message is not written and only
				// the stack trace is printed.
				logFile.createNewFile();
				UpdateManager.setFileExecutable(logFile.getAbsolutePath());
				MediaUtils.appendToFile(logFile.getAbsolutePath(), logMessage + "," + dateStr + "\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
