/*
 * Tests the live overlay MediaControllerTV under Robolectric, with seven groups of nine channels
 * built in setUp. Each channel is numbered g*100+c and has a two-day guide already in the
 * overlay's cache. setUp runs initLayout and setMenuData, selects group 1's first channel, and
 * installs a handler that records copies of every message it is sent. The key-driven tests press
 * remote keys through StartApp.press and settle after each one. They then check which columns are
 * visible, the texts they show, their selected positions and the messages handed on. Other tests
 * build adapters on their own or call the overlay's methods directly.
 */
package com.quadarex.wedgit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.StartApp;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ProgramItem;
import com.quadarex.model.ProgramSchedule;
import com.quadarex.util.AliliveApplication;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live overlay, inflated from mediacontroller_tv with seven channel groups of the test's own and
 * driven by the remote's keys: group, channel and programme columns, the number bar, the main menu with
 * its nine entries, and the channel handed on to the activity's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaControllerTVTest {

	private Activity activity;
	private MediaControllerTV tv;
	/**
	 * Copies of every message the overlay's handler received, in arrival order; lastSent searches
	 * it.
	 */
	private final ArrayList<Message> sent = new ArrayList<Message>();
	private final SparseArray<ArrayList<ChannelInfo>> groups = new SparseArray<ArrayList<ChannelInfo>>();
	private final ArrayList<Integer> typeIds = new ArrayList<Integer>();

	@Before
	public void setUp() {
		AliliveApplication.screenWidth = VideoPlayerActivity.screenWidth = 1920;
		AliliveApplication.screenHeight = VideoPlayerActivity.screenHeight = 1080;
		AliliveApplication.screenScale = 1f;
		// These static fields keep their values from one test to the next in the same JVM, so each
		// test resets them. The menu test reads menuNames back as the list of its fourth entry.
		MediaControllerTV.hasPendingDownload = false;
		MediaControllerTV.menuNames = new String[] { "S1", "S2" };
		activity = Robolectric.setupActivity(Activity.class);
		VideoPlayerActivity.dianboController = new DianboMediaControllerTV(activity, null);
		HashMap<Integer, String> typeNames = new HashMap<Integer, String>();
		tv = new MediaControllerTV(activity, null);
		// Group g holds channels g*100 to g*100+8, for example 500 to 508 for group 5, and typeIds
		// lists the groups 1 to 7 in menu order.
		for (int g = 1; g <= 7; g++) {
			ArrayList<ChannelInfo> list = new ArrayList<ChannelInfo>();
			for (int c = 0; c < 9; c++) {
				list.add(channel(g * 100 + c));
			}
			groups.put(g, list);
			typeIds.add(g);
			typeNames.put(g, "Group " + g);
		}
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) copies the message, because the Looper recycles the original
				// after dispatch.
				sent.add(Message.obtain(msg));
			}
		};
		activity.setContentView(tv);
		tv.initLayout(1920, 1080);
		tv.setMenuData(groups, new HashMap(), new HashMap(), "", typeIds, typeNames, handler, 0, 0, null,
				new HashMap<String, String>());
		tv.setCurrentItem(groups.get(1).get(0));
		settle();
	}

	private ChannelInfo channel(int n) {
		ChannelInfo c = new ChannelInfo();
		c.number = String.valueOf(n);
		c.name = "Channel " + n;
		c.id = "ch" + n;
		c.uname = "src";
		c.type = "";
		// Its guide is at hand, so no guide script runs: the first day has passed, the next has three.
		ProgramSchedule s = new ProgramSchedule();
		s.sections = new ArrayList<ArrayList<ProgramItem>>();
		s.sections.add(new ArrayList<ProgramItem>(Arrays.asList(program("00:00", "Night"))));
		s.sections.add(new ArrayList<ProgramItem>(Arrays.asList(program("08:00", "News " + n),
				program("09:00", "Film " + n), program("10:00", "Sport " + n))));
		// The cache is keyed by channel id, for example "ch504".
		tv.guideCache.put(c.id, new SoftReference<ProgramSchedule>(s));
		return c;
	}

	private static ProgramItem program(String time, String title) {
		ProgramItem p = new ProgramItem();
		p.time = time;
		// The end time equals the start time, since only times and titles matter here.
		p.endTime = time;
		p.title = title;
		return p;
	}

	/** Runs the overlay's animations to their end and its queued messages and loader threads. */
	private void settle() {
		for (int i = 0; i < 10; i++) {
			end(tv);
			shadowOf(Looper.getMainLooper()).idle();
			// An interrupted sleep is rethrown unchecked, so callers need no throws clause.
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs every pending view animation of v and its children to its end, as frames on a screen would. */
	static void end(View v) {
		Animation a = v.getAnimation();
		if (a != null && !a.hasEnded()) {
			Transformation t = new Transformation();
			// The call at time 0 fixes the animation's start, and the call 100000 ms later lies
			// past its duration, so a non-repeating animation reports that it has ended.
			a.getTransformation(0, t);
			a.getTransformation(100000, t);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				end(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private void key(String code) {
		// Fails with the key's name when nothing in the overlay has focus, rather than letting the
		// press go nowhere.
		assertNotNull("nothing focused for key " + code, tv.findFocus());
		StartApp.press(activity, code);
		settle();
	}

	private static List<String> texts(View v, List<String> out) {
		// Only each TextView's own visibility is checked, and the walk goes into the children of
		// every group.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	private static void assertShows(View column, String... items) {
		assertEquals(View.VISIBLE, column.getVisibility());
		List<String> shown = texts(column, new ArrayList<String>());
		// Order and extra texts are ignored; each listed item must appear somewhere among the
		// visible texts.
		assertTrue(shown + " lacks " + Arrays.toString(items), shown.containsAll(Arrays.asList(items)));
	}

	private Message lastSent(int what) {
		// Walks back from the end, so it returns the newest message with that code and throws when
		// none was sent.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).what == what) {
				return sent.get(i);
			}
		}
		throw new AssertionError("no message " + what + " in " + sent);
	}

	/** Opens the channel column of group 4, grown to twenty channels. */
	private void openTwentyChannelColumn() {
		// Adds channels 409 to 419, so group 4 holds twenty channels, positions 0 to 19.
		for (int c = 9; c < 20; c++) {
			groups.get(4).add(channel(400 + c));
		}
		tv.show2();
		settle();
		key("DPAD_RIGHT");
	}

	@Test
	public void groupChannelAndProgrammeColumnsHandOnTheChosenChannel() {
		tv.show2();
		settle();
		assertShows(tv.typeWheel, "Group 1", "Group 4", "Group 7");
		// Down moves the group column to position 4, whose channel list begins at Channel 500,
		// that is, group 5.
		key("DPAD_DOWN");
		assertEquals(4, tv.typeWheel.getSelectedPosition());
		key("DPAD_RIGHT");
		assertShows(tv.channelWheel, "Channel 500", "Channel 503");
		// Channel position 4 is Channel 504, whose cached guide supplies News 504 and Sport 504.
		key("DPAD_DOWN");
		assertEquals(4, tv.channelWheel.getSelectedPosition());
		key("DPAD_RIGHT");
		assertShows(tv.programWheel, "News 504", "Sport 504");
		key("DPAD_UP");
		// BACK hides the programme column and leaves the channel column on Channel 504, so OK
		// hands that channel on.
		key("BACK");
		assertTrue(tv.programWheel.getVisibility() != View.VISIBLE);
		key("DPAD_CENTER");
		// What the activity's handler looks up for message 4: group by menu position, then channel.
		Message m = lastSent(4);
		// With typeIds 1 to 7, the only indices naming Channel 504 are menuIndex 4, giving
		// typeIds.get(4) = 5, and secondMenuIndex 4.
		assertEquals("Channel 504", groups.get(typeIds.get(m.getData().getInt("menuIndex")))
				.get(m.getData().getInt("secondMenuIndex")).name);
		key("DPAD_LEFT");
		assertTrue(tv.channelWheel.getVisibility() != View.VISIBLE);
	}

	/** A long group's channel column loads its remaining rows when the selection nears the last loaded one. */
	@Test
	public void longChannelColumnLoadsItsRemainingRows() {
		openTwentyChannelColumn();
		tv.scrollWheelsBy(2);
		key("DPAD_DOWN");
		// After the scroll and one Down the selection is at 6, and the last channel, 419, must
		// already be in the column.
		assertEquals(6, tv.channelWheel.getSelectedPosition());
		assertShows(tv.channelWheel, "Channel 419");
	}

	/** Steps of two rows keep the channel column's selection on its rows, from the first to the last. */
	@Test
	public void twoRowStepsStopAtTheChannelColumnsEnds() {
		openTwentyChannelColumn();
		// Two steps of two rows up from the start cannot pass row 0.
		for (int i = 0; i < 2; i++) {
			tv.channelWheel.scrollByDistance(-2 * tv.itemHeight);
		}
		assertEquals(0, tv.channelWheel.getSelectedPosition());
		// Ten steps of two rows add 20 rows, past the last index of 19, so the selection must stop
		// at 19.
		for (int i = 0; i < 10; i++) {
			tv.channelWheel.scrollByDistance(2 * tv.itemHeight);
		}
		assertEquals(19, tv.channelWheel.getSelectedPosition());
	}

	/** On a 1280x720 screen the rows are 86 px, and a Down key's step of a row moves the channel column's selection. */
	@Test
	public void rowStepMovesTheChannelColumnOnA720Screen() {
		tv.show2();
		settle();
		key("DPAD_RIGHT");
		// The height changes after the column opens. The step is (int)(720 / 1080f * 130) =
		// (int)86.67 = 86 px, one row at 720, and it moves the selection to 4.
		AliliveApplication.screenHeight = 720;
		tv.channelWheel.scrollByDistance((int) (720 / 1080f * 130));
		assertEquals(4, tv.channelWheel.getSelectedPosition());
	}

	/** A menu of three titles shows the middle one on the centre row, where the menu's selection starts. */
	@Test
	public void shortMenuShowsItsMiddleTitleOnTheCentreRow() {
		MenuWheelAdapter menu = new MenuWheelAdapter(activity, new String[] { "A", "B", "C" }, 267, tv.itemHeight,
				new int[] { R.drawable.function, R.drawable.collect, R.drawable.store }, null);
		// Position 3 is the centre row, so with three titles it must show the middle one.
		assertEquals("B", ((TextView) menu.getView(3, null, null).findViewById(R.id.menu_item_text)).getText().toString());
	}

	@Test
	public void digitsAreHandedOnAsAChannelNumber() {
		// The number bar opens with the digit 1, and the key 2 is appended to it.
		tv.showChannelNumber(KeyEvent.KEYCODE_1);
		settle();
		key("2");
		assertEquals("12", tv.selectedNumber.getText().toString());
		key("ENTER");
		// ENTER sends message 5 carrying the parsed number 12 and hides the bar.
		assertEquals(12, lastSent(5).getData().getInt("number"));
		assertEquals(View.GONE, tv.numberBar.getVisibility());
	}

	@Test
	public void recordPageHidesProgrammeAndIconOfSevenOrMoreChannels() {
		// Group 1 has nine channels, so in record mode an item's programme line and image are both
		// gone.
		ChannelAdapter adapter = new ChannelAdapter(activity, groups.get(1), 344, 100, null, tv.guideCache, null,
				new ArrayList(), "record");
		View item = adapter.getView(0, null, tv.channelWheel);
		assertEquals(View.GONE, item.findViewById(R.id.channel_item_program).getVisibility());
		assertEquals(View.GONE, item.findViewById(R.id.channel_item_image).getVisibility());
	}

	@Test
	public void newestModeShowsTheLatestProgrammeOfFewerThanSevenChannels() {
		ChannelInfo c = channel(800);
		c.title = "Latest 800";
		ChannelAdapter adapter = new ChannelAdapter(activity, Arrays.asList(c), 344, 100, null, tv.guideCache,
				new ArrayList());
		adapter.setNewestMode();
		// With newest mode on, the item at startIndex shows the channel's own title in the
		// programme line.
		View item = adapter.getView(adapter.startIndex, null, tv.channelWheel);
		assertEquals("Latest 800", ((TextView) item.findViewById(R.id.channel_item_program)).getText().toString());
	}

	@Test
	public void clockWatchesTheSettingsOnlyWhileShown() {
		// Replacing the content view detaches the overlay, which must then have no observer on the
		// system settings. Attaching it again registers one.
		activity.setContentView(new View(activity));
		assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
		activity.setContentView(tv);
		assertFalse(shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
	}

	@Test
	public void menuOpensEachOfItsNineEntries() {
		tv.show2();
		settle();
		key("MENU");
		// The menu column must show the first eight titles of menu_content.
		assertShows(tv.menuTypeWheel, Arrays.copyOf(activity.getResources().getStringArray(R.array.menu_content), 8));
		// lists[3] is never read, because entry 3 checks menuNames instead.
		int[] lists = { R.array.function, R.array.local_management, R.array.subcribe_fun, 0, R.array.yes_no };
		for (int entry = 0; entry < 9; entry++) {
			// Entries 5 to 8 close the menu, so it is reopened before the selection is moved.
			if (tv.menuLayout.getVisibility() != View.VISIBLE) {
				tv.showMenu();
				settle();
			}
			int at = tv.menuTypeWheel.getSelectedPosition();
			// The selection is stepped with Down or Up until its wheel position equals the entry
			// index.
			for (; at < entry; at++) {
				key("DPAD_DOWN");
			}
			for (; at > entry; at--) {
				key("DPAD_UP");
			}
			// Clearing here lets lastSent find only messages that this entry's Right key sent.
			sent.clear();
			key("DPAD_RIGHT");
			if (entry < 5) {
				assertShows(tv.menuChannelWheel, entry == 3 ? MediaControllerTV.menuNames
						: activity.getResources().getStringArray(lists[entry]));
				if (entry == 0) {
					// Settings: the first one (soft decoding) opens its on/off column; OK on "on" sets it.
					while (tv.menuChannelWheel.getSelectedPosition() > tv.menuChannelAdapter.startIndex) {
						key("DPAD_UP");
					}
					key("DPAD_RIGHT");
					assertShows(tv.menuProgramWheel, activity.getResources().getStringArray(R.array.switch_fun));
					key("DPAD_CENTER");
					assertTrue(tv.prefs.getBoolean("issoft", false));
					// Message 13 must have been sent; lastSent throws otherwise.
					lastSent(13);
					key("BACK");
				}
				key("BACK");
				assertTrue(tv.menuChannelWheel.getVisibility() != View.VISIBLE);
			} else {
				assertEquals(View.GONE, tv.menuLayout.getVisibility());
				assertFalse(tv.isMenuVisible());
				if (entry == 5 || entry == 6) {
					// Entries 5 and 6 must send messages 25 and 60, while entries 7 and 8 only
					// close the menu.
					lastSent(entry == 5 ? 25 : 60);
				}
			}
		}
	}

	@Test
	public void channelDownPastAGroupWithoutAnEntryGoesToTheGroupBefore() {
		// Starting from group 1's first channel, stepping back skips group 7, whose entry was
		// removed. It lands on menuIndex 5, which is typeIds.get(5) = 6, at position 8, the last
		// channel of group 6 (608).
		tv.channelsByType.remove(7);
		tv.previousChannel();
		settle();
		Message m = lastSent(4);
		assertEquals(5, m.getData().getInt("menuIndex"));
		assertEquals(8, m.getData().getInt("secondMenuIndex"));
	}

	@Test
	public void channelKeysReturnWhenNoGroupHasChannels() throws Exception {
		for (int g = 1; g <= 7; g++) {
			groups.get(g).clear();
		}
		MediaControllerTV.channelList = new ArrayList<ChannelInfo>();
		Thread keys = new Thread(new Runnable() {
			@Override
			public void run() {
				tv.nextChannel();
				tv.previousChannel();
			}
		});
		// A daemon thread cannot keep the JVM running if the calls never return, and join waits at
		// most five seconds before the liveness check.
		keys.setDaemon(true);
		keys.start();
		keys.join(5000);
		assertFalse("the channel keys never return", keys.isAlive());
	}
}
