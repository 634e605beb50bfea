/*
 * Click handler that schedules a one-time "com.quadarex.alarm" broadcast one minute from now
 * through AlarmManager, then dismisses the subscription dialog.
 */
package com.quadarex.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quadarex.wedgit.SubscribeDialog;

final class DelayedAlarmClickListener implements View.OnClickListener {
	final PushBroadcastReceiver owner;
	private final SubscribeDialog dialog;

	DelayedAlarmClickListener(PushBroadcastReceiver listener, SubscribeDialog dialog) {
		this.owner = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("com.quadarex.alarm");
		// Request code 0 with this action matches any earlier PendingIntent for the same action,
		// so setting it again replaces a pending alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(owner.activity, 0, intent, 0);
		// fire the alarm broadcast in one minute
		AlarmManager am = (AlarmManager)owner.activity.getSystemService(Context.ALARM_SERVICE);
		// 1 * 60 * 1000 = 60000 ms; RTC_WAKEUP counts against wall-clock time and wakes the device
		// when the alarm is due.
		long delay = 1 * 60 * 1000;
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, sender);					
		dialog.dismiss();
	}
}
