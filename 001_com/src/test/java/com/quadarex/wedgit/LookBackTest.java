/*
 * Runs the live overlay MediaControllerTV through a look-back lookup under Robolectric. Each reply
 * is written as a file under a temporary directory at its host and request path, and a local
 * server is started on that directory. The overlay gets 63 channels that share one cached guide,
 * plus a handler that keeps copies of what it is sent. Remote keys reach the programme column's
 * back entry, and the test waits for the load and checks the request and the listed day. It then
 * opens a programme and checks the two messages the overlay hands on.
 */
package com.quadarex.wedgit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.quadarex.R;
import com.quadarex.StartApp;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ProgramItem;
import com.quadarex.model.ProgramSchedule;
import com.quadarex.util.AliliveApplication;

import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/** The programme column's back entry loads the CNTV look-back guide; a past programme plays as chapters. */
@RunWith(RobolectricTestRunner.class)
public class LookBackTest {
	private final ArrayList<Message> sent = new ArrayList<Message>();
	private Activity activity;
	private MediaControllerTV tv;

	private void key(String code) throws InterruptedException {
		StartApp.press(activity, code);
		settle();
	}

	/** Ends the overlay's animations, runs its messages and gives its threads time. */
	private void settle() throws InterruptedException {
		// Repeating the round lets work queued by one round run in the next, such as a message
		// posted when an animation ends.
		for (int i = 0; i < 10; i++) {
			MediaControllerTVTest.end(tv);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static void write(File data, String path, String text) throws Exception {
		File file = new File(data, path);
		// The directories are made first, because Files.write does not create missing parents.
		file.getParentFile().mkdirs();
		// UTF-8 keeps the titles' non-ASCII text byte for byte.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void backEntryListsTodaysLookBackAndAProgrammePlaysItsChapters() throws Exception {
		File data = Files.createTempDirectory("lookback").toFile();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Yesterday's page isn't there: that day shows the "no look-back" placeholder.
		write(data, "tv.cntv.cn/index.php?action=zhibo-jiemu2&channel=cctv1&date=" + today,
				"<a class=p starttime=201505012300 endtime=201505012330>23:00直播Live</a>"
				+ "<a class=p starttime=201505011930 endtime=201505012100>19:30回看Film</a>");
		// This reply's starttime and endtime match the 19:30 entry, and its two chapter URLs, in
		// this order, are what the last message must carry.
		write(data, "vdn.apps.cntv.cn/api/liveback.do?channel=cctv1&starttime=201505011930&endtime=201505012100&from=web",
				"{\"video\":{\"chapters\":[{\"url\":\"http://cntv.example/1.mp4\"},{\"url\":\"http://cntv.example/2.mp4\"}]}}");
		ServerStandIn server = ServerStandIn.start(data);

		// Screen metrics are static fields, so they are set for 1920x1080 at scale 1 before the
		// activity and the overlay are built.
		AliliveApplication.screenWidth = VideoPlayerActivity.screenWidth = 1920;
		AliliveApplication.screenHeight = VideoPlayerActivity.screenHeight = 1080;
		AliliveApplication.screenScale = 1f;
		activity = Robolectric.setupActivity(Activity.class);
		VideoPlayerActivity.dianboController = new DianboMediaControllerTV(activity, null);
		tv = new MediaControllerTV(activity, null);
		// Seven groups of nine channels of CCTV-1 ("cctv1" for the look-back), each with its guide at hand.
		SparseArray<ArrayList<ChannelInfo>> groups = new SparseArray<ArrayList<ChannelInfo>>();
		ArrayList<Integer> typeIds = new ArrayList<Integer>();
		HashMap<Integer, String> names = new HashMap<Integer, String>();
		// One item at 00:00 fills every slot: one copy in the first section and eight in the
		// second.
		ProgramItem now = new ProgramItem();
		now.time = now.endTime = "00:00";
		ProgramSchedule guide = new ProgramSchedule();
		guide.sections = new ArrayList<ArrayList<ProgramItem>>();
		guide.sections.add(new ArrayList<ProgramItem>(Collections.nCopies(1, now)));
		guide.sections.add(new ArrayList<ProgramItem>(Collections.nCopies(8, now)));
		for (int g = 1; g <= 7; g++) {
			groups.put(g, new ArrayList<ChannelInfo>());
			typeIds.add(g);
			names.put(g, "Group " + g);
			for (int c = 0; c < 9; c++) {
				ChannelInfo channel = new ChannelInfo();
				// Ids are "" + g + c, so group 1's first channel is "10" and group 7's last is
				// "78". Each id is unique and keys its own cache entry, and every entry points to
				// the same schedule.
				channel.name = channel.id = channel.number = "" + g + c;
				channel.uname = "cctv1";
				tv.guideCache.put(channel.id, new SoftReference<ProgramSchedule>(guide));
				groups.get(g).add(channel);
			}
		}
		activity.setContentView(tv);
		tv.initLayout(1920, 1080);
		tv.setMenuData(groups, new HashMap(), new HashMap(), "", typeIds, names,
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						// Message.obtain(msg) copies the message, because the Looper recycles the
						// original once handleMessage returns.
						sent.add(Message.obtain(msg));
					}
				}, 0, 0, null, new HashMap<String, String>());
		// Starting from group 1's first channel, the two Right keys below move from the group
		// column to the channel column, then to the programme column.
		tv.setCurrentItem(groups.get(1).get(0));
		settle();
		tv.show2();
		settle();
		key("DPAD_RIGHT");
		key("DPAD_RIGHT");
		while (tv.programWheel.getSelectedPosition() > 0) {
			key("DPAD_UP");
		}
		key("DPAD_CENTER"); // the back entry
		// Settles in rounds for at most ten seconds while the overlay reports loading; once the
		// deadline passes, the assertion fails the test.
		for (long end = System.currentTimeMillis() + 10000; tv.isProgramLoading; settle()) {
			assertTrue(System.currentTimeMillis() < end);
		}

		assertTrue(server.requests().toString(), server.requests()
				.contains("GET tv.cntv.cn/index.php?action=zhibo-jiemu2&channel=cctv1&date=" + today));
		// For a yyyy-MM-dd date, substring(5) leaves MM-dd, which must begin the first day label.
		assertEquals(today.substring(5), tv.programGuide.dateLabels.get(0).substring(0, 5));
		assertEquals("Film", ((ProgramItem) tv.programInfoList.get(0)).title); // not the live one
		assertEquals(activity.getString(R.string.back_no), ((ProgramItem) tv.programInfoList.get(1)).title);
		assertEquals(2, tv.programInfoList.size());
		// startIndex is the wheel position of the list's first entry, here Film.
		while (tv.programWheel.getSelectedPosition() > tv.programAdapter.startIndex) {
			key("DPAD_UP");
		}
		key("DPAD_CENTER"); // Film
		for (long end = System.currentTimeMillis() + 10000; sent.size() < 2; settle()) {
			assertTrue(sent.toString(), System.currentTimeMillis() < end);
		}
		assertEquals("Film", sent.get(0).getData().getString("backTitle"));
		// The chapter URLs keep the reply's order, and the name is the channel's uname.
		Message chapters = sent.get(1);
		assertEquals(27, chapters.what);
		assertArrayEquals(new String[] {"http://cntv.example/1.mp4", "http://cntv.example/2.mp4"},
				chapters.getData().getStringArray("url"));
		assertEquals("cctv1", chapters.getData().getString("name"));
	}
}
