package com.quadarex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.StartApp;
import com.quadarex.helper.MediaUtils;
import com.quadarex.model.BannerItem;
import com.quadarex.model.ChannelInfo;
import com.quadarex.update.AdConfigUpdater;
import com.quadarex.update.ChannelXmlDownloader;
import com.quadarex.update.LunboXmlDownloader;
import com.quadarex.update.SelfXmlDownloader;
import com.quadarex.wedgit.SearchDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.ServerStandIn;

/** Ad/notice/script config update, sync of the three lists, search by playbill code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.SCREEN)
public class SyncConfigSearchTest {
	/**
	 * Paths are host plus path with no scheme; server.requests() records them in this form after
	 * "GET " or "POST ".
	 */
	private static final String CONFIG = "channels.example/zbinterfaceimg.php?number=1";
	private static final String[] LISTS = {"zbinterface.php", "zbinterfacerec.php", "zbinterfacelunbo.php"};
	/**
	 * FILES[i] is the name under files/qipotv that LISTS[i] is saved as; both arrays follow the
	 * order of listDownloaders.
	 */
	private static final String[] FILES = {"7potv1.xml", "selftv.xml", "lunbotv.xml"};
	private File data;
	private ServerStandIn server;
	private final List<Message> messages = new ArrayList<>();
	private final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy is kept because the looper recycles the original once handleMessage returns.
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh directory with the start resources copied in, so serving or
		// deleting a file here leaves other tests unaffected.
		data = Files.createTempDirectory("sync").toFile();
		Path start = new File(getClass().getResource("/start").toURI()).toPath();
		try (Stream<Path> paths = Files.walk(start)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				if (Files.isRegularFile(p)) {
					serve(start.relativize(p).toString(), Files.readAllBytes(p));
				}
			}
		}
		server = ServerStandIn.start(data);
	}

	private void serve(String path, byte[] content) throws Exception {
		File file = new File(data, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
	}

	/** The three lists' downloaders, in LISTS order, reporting to the recorder. */
	private Thread[] listDownloaders(Application app) {
		// The array index is the arg1 each downloader reports with msg 46, as
		// missingListReportsFailureAndKeepsCachedFile checks.
		return new Thread[] {new ChannelXmlDownloader("http://channels.example/" + LISTS[0], app, recorder),
				new SelfXmlDownloader("http://channels.example/" + LISTS[1], app, recorder),
				new LunboXmlDownloader("http://channels.example/" + LISTS[2], app, recorder)};
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] read(File file) throws Exception {
		// A missing file reads as null, so assertArrayEquals can also check that a file is absent.
		return file.exists() ? Files.readAllBytes(file.toPath()) : null;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// This polls for up to 200 × 50 ms = 10 s, idling the main looper each time so messages
		// posted by background threads get handled.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static VideoPlayerActivity launch() throws Exception {
		VideoPlayerActivity activity = (VideoPlayerActivity) StartApp.launch();
		StartApp.run(15000);
		return activity;
	}

	private void serveConfig(int imageVersion, int noticeCode, int scriptVersion) throws Exception {
		// Image, notice and script each have their own version, matched against the prefs
		// adversioncode, tipcode and luacode; configNotNewerChangesNothing stores them in that
		// order.
		serve(CONFIG, bytes("<cfg><image><versioncode>" + imageVersion + "</versioncode><url>http://channels.example/ad0.png</url></image>"
				+ "<notice><noticecode>" + noticeCode + "</noticecode><noticedetail>first;;second</noticedetail></notice>"
				+ "<scenario><versioncode>" + scriptVersion + "</versioncode><url name=\"youku\">http://channels.example/youku.lua</url></scenario></cfg>"));
	}

	/**
	 * msg 1's updater saves the new ad images (msg 57 reloads them), the script (msg 123 drops its cached copy) and,
	 * 180 s later, shows the notice (msg 61); a channel started then shows an ad and logs its name.
	 */
	@Test
	public void newerConfigSavesAdsScriptAndNotice() throws Exception {
		VideoPlayerActivity activity = launch();
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2};
		byte[] lua = bytes("encrypted-script");
		serve("channels.example/ad0.png", png);
		serve("channels.example/youku.lua", lua);
		serveConfig(5, 3, 4);
		// A cached copy under "youku" that msg 123 must drop.
		activity.historyMap.put("youku", "old script");

		AdConfigUpdater updater = new AdConfigUpdater("http://" + CONFIG, activity, activity.uiHandler);
		updater.start();
		updater.join();
		// Idling runs the messages the updater posted (57, 123) before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();

		File ad = new File(activity.getFilesDir(), "ad/ad0.png");
		assertArrayEquals(png, read(ad));
		assertFalse(Files.getPosixFilePermissions(ad.getParentFile().toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		assertEquals(Arrays.asList(ad), Arrays.asList(activity.adFiles));
		assertArrayEquals(lua, read(new File(activity.getFilesDir(), "youku.lua")));
		assertFalse(activity.historyMap.containsKey("youku"));
		assertEquals(4, activity.prefs.getInt("luacode", 0));
		// The notice message is delayed 180 s; idling for 181 s makes it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
		assertArrayEquals(new String[] {"first", "second"}, activity.bannerTexts);

		// Each channel started then shows an ad, which the play log (files/adsalilive.txt) names.
		for (String number : new String[] {"1", "2"}) {
			StartApp.press(activity, number);
			StartApp.press(activity, "DPAD_CENTER");
			StartApp.run(1000);
		}
		List<String> log = Files.readAllLines(new File(activity.getFilesDir(), "adsalilive.txt").toPath());
		// One log line for each of the two channels started.
		assertEquals(2, log.size());
		assertTrue(log.toString(), log.stream().allMatch(line -> line.startsWith("ad0.png,")));
	}

	/** Versions not newer than the stored ones: nothing is downloaded and no message is sent. */
	@Test
	public void configNotNewerChangesNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// commit writes the prefs synchronously, so the updater thread reads these versions.
		app.getSharedPreferences("alilive", 0).edit().putInt("adversioncode", 5).putInt("tipcode", 3).putInt("luacode", 4).commit();
		serveConfig(5, 3, 4);
		serve("channels.example/ad0.png", bytes("png"));
		serve("channels.example/youku.lua", bytes("lua"));

		AdConfigUpdater updater = new AdConfigUpdater("http://" + CONFIG, app, recorder);
		updater.start();
		updater.join();
		// 181 s also covers the delayed notice message, so the empty messages list shows none was
		// even queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));

		assertTrue(server.requests().contains("GET " + CONFIG));
		assertFalse(server.requests().contains("GET channels.example/ad0.png"));
		assertFalse(server.requests().contains("GET channels.example/youku.lua"));
		assertTrue(messages.isEmpty());
		assertFalse(new File(app.getFilesDir(), "youku.lua").exists());
		assertFalse(new File(app.getFilesDir(), "ad/ad0.png").exists());
	}

	/** A script the server does not have (404) leaves the saved script and its version, so the next update fetches it again. */
	@Test
	public void scriptNotDownloadedKeepsTheSavedScriptAndVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File script = new File(app.getFilesDir(), "youku.lua");
		Files.write(script.toPath(), bytes("old script"));
		serveConfig(0, 0, 4);

		AdConfigUpdater updater = new AdConfigUpdater("http://" + CONFIG, app, recorder);
		updater.start();
		updater.join();

		assertTrue(server.requests().contains("GET channels.example/youku.lua"));
		assertArrayEquals(bytes("old script"), read(script));
		// The default of 1 comes back only if luacode was never written, which shows the failed
		// download stored no version.
		assertEquals(1, app.getSharedPreferences("alilive", 0).getInt("luacode", 1));
	}

	/** The folder each list's downloader makes, files/qipotv, is not writable by other apps. */
	@Test
	public void listFolderIsNotWritableByOtherApps() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(app.getFilesDir(), "qipotv");
		Thread[] downloaders = listDownloaders(app);
		for (int i = 0; i < 3; i++) {
			downloaders[i].start();
			downloaders[i].join();
			assertFalse(Files.getPosixFilePermissions(dir.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
			// Deleting both the file and the folder makes the next downloader create the folder
			// again, so each downloader's permissions are checked; the && fails if either delete
			// fails.
			assertTrue(new File(dir, FILES[i]).delete() && dir.delete());
		}
	}

	/**
	 * The user dialog's sync panel (msg 9) fetches the three lists into files/qipotv; once all three succeed (msg 46)
	 * "restart?" finishes the player and starts it again, on the synced lists: its carousel group holds the synced
	 * carousels, and the remote's keys reach it.
	 */
	@Test
	public void syncSavesTheThreeListsAndOffersRestart() throws Exception {
		VideoPlayerActivity activity = launch();
		activity.uiHandler.sendEmptyMessage(25);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_user_syn_relative).performClick();
		// This polls for up to 10 s until all four flags hold at once.
		await(() -> activity.canShowSyncPrompt && activity.isSeeking && activity.isBuffering && activity.isDownloading);

		for (int i = 0; i < 3; i++) {
			assertTrue(server.requests().contains("GET channels.example/" + LISTS[i]));
			// The saved list must equal the served one byte for byte.
			assertArrayEquals(read(new File(data, "channels.example/" + LISTS[i])), read(new File(activity.getFilesDir(), "qipotv/" + FILES[i])));
		}
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.restart_app), ((TextView) prompt.findViewById(R.id.tv_dialog_title)).getText().toString());
		prompt.findViewById(R.id.ibt_dialog_positive).performClick();
		assertTrue(activity.isFinishing());
		// com.quadarex.restart brings the player back
		StartApp.run(15000);
		VideoPlayerActivity restarted = (VideoPlayerActivity) StartApp.top();
		assertNotSame(activity, restarted);
		// The finished player is gone, with the user centre it left open.
		assertTrue(activity.isDestroyed());
		assertFalse(activity.settingsDialog.getWindow().getDecorView().isShown());
		assertEquals(Arrays.asList("经典电影轮播", "纪录片轮播"),
				restarted.channelsByMenu.get(101).stream().map(c -> c.name).collect(Collectors.toList()));
		assertEquals("纪录二", ((BannerItem) ((List<?>) restarted.lunboGroups.get("9002")).get(1)).title);
		String channel = restarted.currentChannel.name;
		StartApp.press(restarted, "DPAD_UP");
		assertNotEquals(channel, restarted.currentChannel.name);
	}

	/** A recommendation reload (msg 67's, after a schedule that does not loop) keeps the list the server sends. */
	@Test
	public void recommendationReloadKeepsTheServersList() throws Exception {
		VideoPlayerActivity activity = launch();
		// The same recommendation list is served under the second host too, so both loaders below
		// find it.
		serve("zb.7po.com/zbinterfacerec.php", read(new File(data, "zb.tvportal.example/zbinterfacerec.php")));
		new LoadRecommendTask(activity.uiHandler).run();
		assertEquals("推荐频道", ((ChannelInfo) activity.recList.get(0)).name);
		// Both loaders must leave the same first channel in recList.
		new LoadRecommendRunnable(activity).run();
		assertEquals("推荐频道", ((ChannelInfo) activity.recList.get(0)).name);
	}

	/** The restart prompt cancelled, the user centre under it has the remote's keys again. */
	@Test
	public void cancelledRestartLeavesTheRemoteInTheUserCentre() throws Exception {
		VideoPlayerActivity activity = launch();
		for (String key : new String[] {"MENU", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER"}) {
			StartApp.press(activity, key);
			StartApp.run(500);
		}
		// This waits until a dialog other than the user centre, the restart prompt, is the latest.
		await(() -> ShadowDialog.getLatestDialog() != activity.settingsDialog);
		StartApp.press(activity, "BACK");
		View focused = activity.settingsDialog.getCurrentFocus();
		StartApp.press(activity, "DPAD_LEFT");
		// A change of focus shows that the left key reached the user centre.
		assertNotSame(focused, activity.settingsDialog.getCurrentFocus());
	}

	/** A list the server does not have (404) reports failure (msg 46, arg2 -1) for its own list and keeps the cached file. */
	@Test
	public void missingListReportsFailureAndKeepsCachedFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File cached = new File(app.getFilesDir(), "qipotv/7potv1.xml");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), bytes("old"));
		for (String list : LISTS) {
			// All three lists are removed from the server, so every request gets a 404.
			new File(data, "channels.example/" + list).delete();
		}

		Thread[] downloaders = listDownloaders(app);
		for (int i = 0; i < 3; i++) {
			downloaders[i].start();
			downloaders[i].join();
			shadowOf(Looper.getMainLooper()).idle();
			// There is one message per downloader, in LISTS order, because each one is joined and
			// idled before the next starts.
			assertEquals(46, messages.get(i).what);
			assertEquals(i, messages.get(i).arg1);
			assertEquals(-1, messages.get(i).arg2);
		}
		assertArrayEquals(bytes("old"), read(cached));
		// No cached file existed for these lists, and a failed download must not create one.
		assertFalse(new File(app.getFilesDir(), "qipotv/selftv.xml").exists());
		assertFalse(new File(app.getFilesDir(), "qipotv/lunbotv.xml").exists());
	}

	private static void type(Dialog search, int... positions) {
		GridView keypad = (GridView) search.findViewById(R.id.dialog_serach_gridview);
		for (int position : positions) {
			keypad.performItemClick(null, position, position);
		}
	}

	/**
	 * msg 10's keypad types "12", deletes, types "0" and searches code 10; "play" hands the playbill to msg 48, which
	 * for a looping channel starts the item whose window holds the time of day: the second, which begins this minute,
	 * plays from its start.
	 */
	@Test
	public void searchedPlaybillIsPlayed() throws Exception {
		VideoPlayerActivity activity = launch();
		// This is seconds since midnight; it is both item A's length and item B's start. At
		// 14:30:00 it is 52200, and B's time is "14:30".
		int minute = MediaUtils.getMinuteOfDaySeconds();
		serve("media.example/vip/get_playbill.php?code=10", bytes("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<channel name=\"Show\" code=\"10\" icon=\"\" total_play_time=\"86400\" way_display=\"true\" uname=\"\">"
				+ "<item id=\"1\" src=\"http://media.example/a.mp4\" playtime=\"" + minute + "\" time=\"00:00\" title=\"A\" dowload_url=\"\" step_from=\"\"/>"
				+ "<item id=\"2\" src=\"http://media.example/b.mp4\" playtime=\"86400\" time=\"" + String.format("%02d:%02d", minute / 3600, minute / 60 % 60)
				+ "\" title=\"B\" dowload_url=\"\" step_from=\"\"/>"
				+ "</channel>"));
		// The decoder plays its items for as long as the playbill says: a day.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86400000, 100));
		activity.uiHandler.sendEmptyMessage(10);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog search = ShadowDialog.getLatestDialog();
		// Cells 0 and 1 type "12", 7 deletes, 10 types "0" and 11 searches, giving code 10.
		type(search, 0, 1, 7, 10, 11);
		// The result dialog replaces the keypad dialog.
		await(() -> ShadowDialog.getLatestDialog() != search);
		ShadowDialog.getLatestDialog().findViewById(R.id.ibt_dialog_positive).performClick();
		StartApp.run(2000);

		assertTrue(server.requests().contains("POST media.example/vip/get_playbill.php?code=10"));
		assertFalse(search.isShowing());
		assertEquals("Show", activity.currentChannel.name);
		// Index 1 is item B, the one whose window holds the current time.
		assertEquals(1, activity.adIndex);
		assertEquals("http://media.example/b.mp4", activity.currentUrl);
		assertTrue(activity.videoViewTV.isPlaying());
	}

	/** A code whose playbill has no items is "not found", and nothing is played. */
	@Test
	public void playbillWithoutItemsIsNotFound() throws Exception {
		serve("media.example/vip/get_playbill.php?code=1", bytes("<channel name=\"Empty\" code=\"1\"></channel>"));
		// A plain Activity: a result that got played would only show as a message to the recorder.
		Activity activity = Robolectric.setupActivity(Activity.class);
		SearchDialog search = new SearchDialog(activity, recorder);
		search.show();
		type(search, 0, 11);
		TextView result = (TextView) search.findViewById(R.id.dialog_serach_result);
		await(() -> result.getText().toString().equals(activity.getString(R.string.number_no_exits)));
		assertTrue(search.isShowing());
		assertTrue(messages.isEmpty());
	}
}
