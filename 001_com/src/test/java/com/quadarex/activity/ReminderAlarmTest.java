package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.StartApp;
import com.quadarex.db.AliliveDbHelper;
import com.quadarex.model.ProgramItem;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;

/** J23: a stored reminder sets the alarm at start; the alarm's broadcast asks, and "yes" switches to its channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.SCREEN)
public class ReminderAlarmTest {

	@Test
	public void alarmAMinuteBeforeTheProgrammeAsksAndSwitchesToItsChannel() throws Exception {
		// The start data plus a recommended channel whose code the reminder names.
		Path start = new File(getClass().getResource("/start").toURI()).toPath();
		Path data = Files.createTempDirectory("reminder");
		for (Path p : (Iterable<Path>) Files.walk(start)::iterator) {
			if (Files.isRegularFile(p)) {
				Files.createDirectories(data.resolve(start.relativize(p)).getParent());
				Files.copy(p, data.resolve(start.relativize(p)));
			}
		}
		Files.write(data.resolve("zb.tvportal.example/zbinterfacerec.php"), ("<tv><header id=\"501\" code=\"sports\""
				+ " name=\"Sports\" total_playing_time=\"3600\"><content><item id=\"1\" src=\"http://vod.tvportal.example/s.mp4\""
				+ " duration=\"3600\" playing_time=\"0\" title=\"S\"/></content></header></tv>").getBytes(StandardCharsets.UTF_8));
		ServerStandIn.start(data.toFile());

		Field instance = AliliveDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AliliveDbHelper db = AliliveDbHelper.getInstance(RuntimeEnvironment.getApplication());
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar at = Calendar.getInstance();
		String today = day.format(at.getTime());
		at.add(Calendar.MINUTE, 3);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		ProgramItem item = new ProgramItem();
		item.title = "Final";
		item.date = day.format(at.getTime());
		item.time = new SimpleDateFormat("HH:mm").format(at.getTime());
		item.duration = "30";
		item.menuId = 102;
		item.channel = "sports";
		db.addSubscription(item, today, item.date);

		VideoPlayerActivity activity = (VideoPlayerActivity) StartApp.launch();
		StartApp.run(15000);
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(at.getTimeInMillis() - 60000, alarm.getTriggerAtMs());

		alarm.operation.send();
		StartApp.run(500);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("还有1分钟", ((TextView) ask.findViewById(R.id.dialog_subcribe_title_time)).getText().toString());
		assertTrue(((TextView) ask.findViewById(R.id.dialog_subcribe_text)).getText().toString().contains("Final"));
		assertNull(db.findSubscription(today, item.date));

		ask.findViewById(R.id.dialog_subcribe_text_yes).performClick();
		StartApp.run(2000);
		assertEquals("Sports", activity.currentChannel.name);
		assertNull(activity.adSource);
	}
}
