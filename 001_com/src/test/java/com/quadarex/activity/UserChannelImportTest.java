/*
 * Checks that a .txt channel list picked in the app's file browser becomes channel group 98,
 * numbered after the lineup and mirrored in the ad manager's native collections, and that message
 * 44 removes one entry or clears them all. setUp serves the start data, resets the database
 * singleton, launches the player and makes a temp directory. pick writes the file, opens the
 * browser with message 47 and clicks down the path to it. Each test then answers the dialog that
 * appears, through click.
 */
package com.quadarex.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;

import com.quadarex.R;
import com.quadarex.StartApp;
import com.quadarex.db.AliliveDbHelper;
import com.quadarex.model.ChannelInfo;
import com.quadarex.model.FileEntry;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;

/** A .txt channel list picked in the file browser becomes the user group (98); message 44 deletes and clears. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.SCREEN)
public class UserChannelImportTest {
	private VideoPlayerActivity activity;
	private File dir;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		ServerStandIn.start(new File(getClass().getResource("/start").toURI()));
		// The helper is a process-wide singleton; each test gets one on its own application.
		Field instance = AliliveDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = (VideoPlayerActivity) StartApp.launch();
		// Fifteen seconds of app time, as in the other player tests, lets the start-up requests
		// and the first channel finish before the browser is opened.
		StartApp.run(15000);
		dir = Files.createTempDirectory("usb").toFile();
		// A non-.txt file in the same folder lets the first test check that the browser lists only
		// the .txt file: one entry, not two.
		new File(dir, "notes.log").createNewFile();
	}

	/** Opens the browser (message 47) and clicks from "/" down to the file; returns the question asked then. */
	private Dialog pick(String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
		activity.uiHandler.sendEmptyMessage(47);
		StartApp.run(200);
		list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.file_list);
		// The canonical path gives real directory names, so each step matches a listed entry; for
		// example "/tmp/usb1/my.txt" becomes the clicks "tmp", "usb1", "my.txt".
		for (String step : (dir.getCanonicalPath() + "/" + name).substring(1).split("/")) {
			int i = 0;
			while (!((FileEntry) list.getAdapter().getItem(i)).name.equals(step)) {
				i++;
			}
			// The same ListView is searched again after each click, so the browser has to refresh
			// it in place as it moves into the folder.
			list.performItemClick(null, i, i);
		}
		StartApp.run(200);
		return ShadowDialog.getLatestDialog();
	}

	private List<String> group98() {
		List<String> names = new ArrayList<String>();
		for (ChannelInfo c : activity.channelsByMenu.get(98)) {
			names.add(c.name + " " + c.number);
		}
		return names;
	}

	private void click(Dialog dialog, int button) throws InterruptedException {
		dialog.findViewById(button).performClick();
		StartApp.run(1000);
	}

	@Test
	public void pickedListIsAddedNumberedAfterTheLineupThenDeletedAndCleared() throws Exception {
		Dialog ask = pick("my.txt", "News,http://live.example/news.m3u8\nSport|http://live.example/sport.m3u8\n");
		assertEquals(1, list.getAdapter().getCount()); // notes.log isn't offered

		click(ask, R.id.ibt_dialog_positive);
		// Channels 0-15 are the lineup's.
		assertEquals(List.of("News 16", "Sport 17"), group98());
		assertEquals(2, activity.adManager.getNativeCollections().size());

		// arg1 3 removes the channel passed as obj; the remaining "Sport" moves from 17 to 16.
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(44, 3, 0, activity.channelsByMenu.get(98).get(0)));
		StartApp.run(1000);
		assertEquals(List.of("Sport 16"), group98());

		// arg1 5, with no channel, clears the whole group and the stored rows.
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(44, 5, 0));
		StartApp.run(1000);
		assertEquals(List.of(), group98());
		assertEquals(0, activity.adManager.getNativeCollections().size());
	}

	@Test
	public void secondListAsksToReplace() throws Exception {
		click(pick("a.txt", "News,http://live.example/news.m3u8\n"), R.id.ibt_dialog_positive);

		// "Yes" (the native button) keeps the stored list and leaves the lineup alone.
		click(pick("b.txt", "Film,http://live.example/film.m3u8\n"), R.id.ibt_dialog_native);
		assertEquals(List.of("News 16"), group98());
		// Sixteen lineup channels plus "News" make 17.
		assertEquals(17, activity.channelList.size());

		// "No" rebuilds the stored list from the file.
		click(pick("b.txt", "Film,http://live.example/film.m3u8\n"), R.id.ibt_dialog_positive);
		assertEquals(List.of("Film 16"), group98());
		assertEquals("Film", ((ChannelInfo) activity.adManager.getNativeCollections().get(0)).name);
	}
}
