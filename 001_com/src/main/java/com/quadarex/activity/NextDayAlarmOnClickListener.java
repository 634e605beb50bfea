/*
 * Handles a dialog click by finding, through adManager, the next subscribed program dated today or
 * tomorrow. When there is one, it arms an RTC_WAKEUP alarm for the minute before that program
 * starts. Afterwards adSource is reset to null and the dialog is closed, unless parsing threw
 * first.
 */
package com.quadarex.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quadarex.model.ProgramItem;
import com.quadarex.wedgit.SubscribeDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class NextDayAlarmOnClickListener implements View.OnClickListener {
	final PushBroadcastReceiver owner;
	private final SubscribeDialog dialog;
	NextDayAlarmOnClickListener(PushBroadcastReceiver listener, SubscribeDialog dialog) {
		this.owner = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Calendar calendar = Calendar.getInstance();
		// Both strings come from the current local date, the second after adding one day; on the
		// last day of a month this rolls over into the next month.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		ProgramItem nextItem = owner.activity.adManager.findSubscription(today, tomorrow);
		if(nextItem != null) {
			// wake up one minute before the next program starts
			Intent intent = new Intent("com.quadarex.alarm");
			// An equal intent with request code 0 maps to the same PendingIntent, so a new alarm
			// replaces the previous one.
			PendingIntent sender = PendingIntent.getBroadcast(owner.activity, 0, intent, 0);
			
			AlarmManager am = (AlarmManager)owner.activity.getSystemService(Context.ALARM_SERVICE);
			// Elements 0 and 1 of time give the hour and minute; date parts 0, 1 and 2 give the
			// year, month and day.
			String[] full_item_time = nextItem.time.split(":");
			int fixed_item_hour = Integer.parseInt(full_item_time[0]);
			int fixed_item_min = Integer.parseInt(full_item_time[1]);
			String[] date_items = nextItem.date.split("-"); 
			int item_month = Integer.parseInt(date_items[1]);
			int item_day = Integer.parseInt(date_items[2]);
			
			Calendar alarmCalendar = Calendar.getInstance();
			alarmCalendar.set(Calendar.YEAR, Integer.parseInt(date_items[0]));
			// Calendar.MONTH counts from 0, hence the minus one: month 12 maps to 11.
			alarmCalendar.set(Calendar.MONTH, item_month - 1);
			alarmCalendar.set(Calendar.DATE, item_day);
			alarmCalendar.set(Calendar.HOUR_OF_DAY, fixed_item_hour);
			alarmCalendar.set(Calendar.MINUTE, fixed_item_min);
			alarmCalendar.set(Calendar.SECOND, 0);
			alarmCalendar.set(Calendar.MILLISECOND, 0);
			// The start is cut to a whole minute before 60000 ms are subtracted, so a start of
			// 00:00 becomes 23:59 on the previous day.
			long alarmTime = alarmCalendar.getTimeInMillis()  - (1 * 60 * 1000);
			am.set(AlarmManager.RTC_WAKEUP, alarmTime, sender);
		}
		owner.activity.adSource = null;
		dialog.dismiss();
	}
}
