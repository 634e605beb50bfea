package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.StartApp;
import com.quadarex.model.ProgramItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;

/**
 * A programme of the guide (its script served by the config update) two minutes ahead is subscribed with OK,
 * which stores it and sets its alarm, and unsubscribed with OK again; when the alarm goes off the reminder asks, and
 * "yes" switches to its channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.SCREEN)
public class ReminderAlarmTest {
	private VideoPlayerActivity activity;

	/** The title of the focused programme row. */
	private String focusedProgramme() {
		// Nothing may have focus; an empty title then lets the loop below keep pressing down
		// instead of failing early.
		View focus = activity.getWindow().getDecorView().findFocus();
		TextView title = focus == null ? null : (TextView) focus.findViewById(R.id.program_item_title);
		return title == null ? "" : title.getText().toString();
	}

	/** The start's server, the player launched and 15 s run, as the README's start does. */
	@Before
	public void start() throws Exception {
		ServerStandIn.start(new File(getClass().getResource("/start").toURI()));
		activity = (VideoPlayerActivity) StartApp.launch();
		StartApp.run(15000);
	}

	private void press(String key) throws InterruptedException {
		StartApp.press(activity, key);
		StartApp.run(1000);
	}

	@Test
	public void guideProgrammeIsSubscribedAndItsReminderSwitchesToItsChannel() throws Exception {
		// The subscription is looked up between today's and tomorrow's dates, so a programme that
		// falls after midnight is still found.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		String next = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());

		// The list opens on 地方 and its middle channel, 东方卫视; right opens its guide.
		press("DPAD_CENTER");
		press("DPAD_RIGHT");
		press("DPAD_RIGHT");
		// At most four presses down; if the programme is not reached, the assertion below reports
		// it.
		for (int i = 0; i < 4 && !focusedProgramme().equals("足球决赛"); i++) {
			press("DPAD_DOWN");
		}
		assertEquals("足球决赛", focusedProgramme());
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

		// OK on the row toggles its subscription: the first press stores it and sets the alarm,
		// the second removes both.
		press("DPAD_CENTER");
		assertEquals("足球决赛", activity.adManager.findSubscription(today, next).title);
		assertNotNull(alarms.peekNextScheduledAlarm());
		press("DPAD_CENTER");
		assertNull(activity.adManager.findSubscription(today, next));
		assertNull(alarms.peekNextScheduledAlarm());
		// A third OK subscribes again, so the alarm fired below has a programme to ask about.
		press("DPAD_CENTER");

		// A minute before the programme (within a minute from now) the alarm goes off.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The programme is two minutes ahead and the alarm is set a minute before it, so the alarm
		// triggers less than 60 000 ms from now.
		assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() < 60000);
		alarms.fireAlarm(alarm);
		StartApp.run(500);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("还有1分钟", ((TextView) ask.findViewById(R.id.dialog_subcribe_title_time)).getText().toString());
		assertTrue(((TextView) ask.findViewById(R.id.dialog_subcribe_text)).getText().toString().contains("足球决赛"));
		// Once the alarm has gone off, the subscription is gone even before the dialog is
		// answered.
		assertNull(activity.adManager.findSubscription(today, next));

		ask.findViewById(R.id.dialog_subcribe_text_yes).performClick();
		StartApp.run(2000);
		assertEquals("东方卫视", activity.currentChannel.name);
		assertNull(activity.adSource);
	}

	/** An alarm that finds nothing subscribed asks nothing. */
	@Test
	public void alarmWithNothingSubscribedAsksNothing() throws Exception {
		// The alarm broadcast is sent directly, with no subscription stored.
		activity.sendBroadcast(new Intent("com.quadarex.alarm"));
		StartApp.run(500);
		assertNull(activity.adSource);
	}

	/** A programme subscribed for tomorrow, at a time of day already past today, is kept and alarmed a minute before it. */
	@Test
	public void tomorrowsProgrammeEarlierInTheDayIsAlarmed() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar start = Calendar.getInstance();
		String today = day.format(start.getTime());
		start.add(Calendar.DATE, 1);
		// Midnight tomorrow is already past as a time of day today, so only the stored date makes
		// the alarm land tomorrow: 23:59:00 today, start minus 60 000 ms.
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		ProgramItem item = new ProgramItem();
		item.title = "早间新闻";
		item.time = "00:00";
		item.duration = "30";
		item.date = day.format(start.getTime());
		item.channel = "东方卫视";
		activity.adManager.addSubscription(item, today, item.date);

		activity.createProgramAlarm();
		StartApp.run(1000);
		assertEquals("早间新闻", activity.adManager.findSubscription(today, item.date).title);
		// The subscription is removed before the check, so the test relies on removal leaving the
		// already scheduled alarm in place.
		activity.adManager.removeSubscription(item);
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		assertEquals(start.getTimeInMillis() - 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}
}
