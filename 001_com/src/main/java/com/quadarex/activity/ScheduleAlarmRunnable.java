/*
 * Finds the next program subscription for today or tomorrow and arranges its reminder. A future
 * start gets an alarm broadcast one minute earlier. A program still running gets an immediate
 * broadcast plus an on-screen tip. A finished one is dropped and scheduling is retried. The
 * broadcast uses the com.quadarex.alarm action handled by PushBroadcastReceiver.
 */
package com.quadarex.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quadarex.model.ProgramItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class ScheduleAlarmRunnable implements Runnable {
    final VideoPlayerActivity activity;

    ScheduleAlarmRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void run() {
        Calendar cal = Calendar.getInstance();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        cal.add(Calendar.DATE, 1);
        ProgramItem nextItem = this.activity.adManager.findSubscription(day, new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        if (nextItem != null) {
            Intent intentAlarm = new Intent("com.quadarex.alarm");
            // Request code 0 with an equal intent gives the same PendingIntent, so each set()
            // replaces the previously scheduled alarm.
            PendingIntent sender = PendingIntent.getBroadcast(this.activity, 0, intentAlarm, 0);
            AlarmManager am = (AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE);
            String[] times = nextItem.time.split(":");
            String[] days = nextItem.date.split("-");
            // Times become seconds since midnight, so 20:30 gives 20*3600+30*60 = 73800. A time or
            // date not of the form H:M or Y-M-D makes parseInt throw or an index fail.
            int nextItemTime = (Integer.parseInt(times[0]) * 60) * 60 + Integer.parseInt(times[1]) * 60;
            // cal was moved one day ahead above, which changes the date but not the HH:mm read
            // here.
            String[] nowTimes = new SimpleDateFormat("HH:mm").format(cal.getTime()).split(":");
            int currentTime = ((Integer.parseInt(nowTimes[0]) * 60) * 60) + (Integer.parseInt(nowTimes[1]) * 60);
            // A program on another date, or starting now or later, gets an RTC_WAKEUP alarm 60000
            // ms before its start.
            if (!nextItem.date.equals(day) || nextItemTime >= currentTime) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, Integer.parseInt(days[0]));
                c.set(Calendar.MONTH, Integer.parseInt(days[1]) - 1);
                c.set(Calendar.DATE, Integer.parseInt(days[2]));
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
                c.set(Calendar.MINUTE, Integer.parseInt(times[1]));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() - 60000, sender);
            } else if (Integer.parseInt(nextItem.duration) + nextItemTime > currentTime) {
                this.activity.adManager.removeSubscription(nextItem);
                this.activity.adSource = nextItem;
                this.activity.mediaController.post(new ShowScheduledRunnable(this));
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sender);
            } else {
                this.activity.adManager.removeSubscription(nextItem);
                this.activity.createProgramAlarm();
            }
        }
    }
}
