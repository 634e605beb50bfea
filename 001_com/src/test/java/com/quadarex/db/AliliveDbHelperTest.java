/*
 * Tests AliliveDbHelper against a fresh database per test: favourites added, found and removed;
 * user channels read by ItemFileReader and kept as native collections; play history grouped by
 * day; and programme reminders. setUp clears the static singleton through reflection, so
 * getInstance builds a new helper on the current Robolectric application. The channel and program
 * helpers fill just the fields the assertions read back.
 */
package com.quadarex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ProgramItem;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.ItemFileReader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites, user channels, play history and programme reminders in alilive.db. */
@RunWith(RobolectricTestRunner.class)
public class AliliveDbHelperTest {
	private AliliveDbHelper db;

	@Before
	public void setUp() throws Exception {
		// The helper is a process-wide singleton; each test gets one on its own application.
		Field instance = AliliveDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		db = AliliveDbHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * The url list is a new ArrayList, so the helper can change it; type "1" and duration "30" are
	 * checked later after a round trip.
	 */
	private static ChannelInfo channel(String id, String name, String... urls) {
		ChannelInfo c = new ChannelInfo();
		c.id = id;
		c.name = name;
		c.type = "1";
		c.duration = "30";
		c.urls = new ArrayList<String>(Arrays.asList(urls));
		return c;
	}

	@Test
	public void favouriteIsAddedFoundAndRemoved() {
		db.addTv(channel("11", "One", "http://a/1", "http://a/2"));

		assertTrue(db.hasTv("11"));
		ChannelInfo stored = (ChannelInfo) db.getAllTvs().get(0);
		assertEquals("One", stored.name);
		assertEquals("1", stored.type);
		assertEquals(Arrays.asList("http://a/1", "http://a/2"), stored.urls);

		db.deleteTv("11");
		assertFalse(db.hasTv("11"));
		assertTrue(db.getAllTvs().isEmpty());
	}

	@Test
	public void userChannelsFromATextFileAreStoredAndReadBack() throws Exception {
		File file = File.createTempFile("channels", ".txt");
		FileOutputStream out = new FileOutputStream(file);
		// Of four lines, only the comma and pipe forms count: the line with no separator and the
		// one with three parts are both dropped, hence a size of 2.
		out.write("News,http://live.example/news.m3u8\nSport|http://live.example/sport.m3u8\nno url here\na|b|c\n".getBytes("UTF-8"));
		out.close();

		ArrayList<ChannelInfo> read = ItemFileReader.readItems(file.getPath());
		assertEquals(2, read.size());
		assertEquals("1", read.get(1).type);
		assertTrue(db.isNativeCollectionEmpty());
		for (ChannelInfo c : read) {
			db.addNativeCollection(c);
		}

		ArrayList<ChannelInfo> stored = db.getNativeCollections();
		assertEquals("Sport", stored.get(1).name);
		assertEquals(Arrays.asList("http://live.example/sport.m3u8"), stored.get(1).urls);
		// Stored ids come back as strings, but removal takes an int.
		db.removeNativeCollection(Integer.parseInt(stored.get(0).id));
		assertEquals(1, db.getNativeCollections().size());

		db.resetNativeCollections();
		assertTrue(db.isNativeCollectionEmpty());
		db.addNativeCollection(read.get(0));
		// After the reset the next row gets id "1", so resetNativeCollections also restarts the
		// numbering.
		assertEquals("1", ((ChannelInfo) db.getNativeCollections().get(0)).id);
	}

	@Test
	public void playHistoryIsKeptAndListedByDay() {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("UTC")); // addtime is SQLite's date('now')
		String today = day.format(Calendar.getInstance().getTime());
		SQLiteDatabase sql = db.getWritableDatabase();
		// Ten old days, 2000-01-11 to 2000-01-20, are written straight into records, so today's
		// save makes eleven days.
		for (int d = 11; d <= 20; d++) {
			sql.execSQL("INSERT INTO records (_id, name, addtime) VALUES (?, ?, ?)", new Object[] {"r" + d, "Old", "2000-01-" + d});
		}
		AliliveApplication.dateString = today;
		db.saveRecord(channel("11", "One", "http://a/1"));
		db.saveRecord(channel("11", "One", "http://a/1")); // the same channel on the same day is kept once

		// Eleven days: the first day goes, the newest is listed first.
		ArrayList days = db.getRecordList();
		assertEquals(10, days.size());
		assertEquals(today, ((ChannelInfo) days.get(0)).name);
		// With 2000-01-11 gone, the oldest day left in the ten is 2000-01-12.
		assertEquals("2000-01-12", ((ChannelInfo) days.get(9)).name);
		// Index 0 of the day list is the newest day, today, where both saves went.
		ArrayList<ChannelInfo> records = db.getRecordsByDate(db.getRecordDate(0));
		assertEquals(1, records.size());
		assertEquals("One", records.get(0).name);
		assertEquals("30", records.get(0).duration);
		assertEquals("http://a/1", records.get(0).urls.get(0));
		assertEquals(1, records.get(0).urls.size()); // the second save replaces the first one's url
	}

	private static ProgramItem program(String title, String date, String time) {
		ProgramItem p = new ProgramItem();
		p.title = title;
		p.date = date;
		p.time = time;
		p.duration = "45";
		p.menuId = 1;
		p.channel = "CCTV-1";
		return p;
	}

	@Test
	public void reminderIsStoredAndTheNextOneFound() {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Unlike play history, reminder dates here use the default time zone.
		Calendar cal = Calendar.getInstance();
		String today = day.format(cal.getTime());
		cal.add(Calendar.DATE, 1);
		String tomorrow = day.format(cal.getTime());

		assertTrue(db.addSubscription(program("Late", tomorrow, "20:30"), today, tomorrow));
		assertTrue(db.addSubscription(program("Early", tomorrow, "08:05"), today, tomorrow));
		// The third add in the range returns false, yet the row counts among the three upcoming
		// below and has to be removed at the end before no reminder is left.
		assertFalse(db.addSubscription(program("Later", tomorrow, "22:00"), today, tomorrow));

		// The next reminder is the earliest time in the range: 08:05 comes before 20:30 and 22:00.
		ProgramItem next = db.findSubscription(today, tomorrow);
		assertEquals("Early", next.title);
		assertEquals("08:05", next.time);
		assertEquals("45", next.duration);
		assertEquals("CCTV-1", next.channel);
		assertEquals(1, next.menuId);
		assertEquals(3, db.getUpcomingSubscriptions(today, tomorrow).size());

		assertTrue(db.cancelSubscription(next, today, tomorrow));
		// With 08:05 cancelled, 20:30 is now the earliest.
		assertEquals("Late", db.findSubscription(today, tomorrow).title);
		db.removeSubscription(program("Late", tomorrow, "20:30"));
		db.removeSubscription(program("Later", tomorrow, "22:00"));
		assertNull(db.findSubscription(today, tomorrow));
	}

	@Test
	public void reminderWithAnEmptyDurationIsStoredAsNoMinutes() {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(Calendar.getInstance().getTime());
		ProgramItem news = program("News", today, "23:59");
		news.duration = "";

		assertTrue(db.addSubscription(news, today, today));
		// An empty duration is read back as "0", not as an empty string.
		assertEquals("0", db.findSubscription(today, today).duration);
	}
}
