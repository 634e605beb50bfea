package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.quadarex.StartApp;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.ServerStandIn;

/**
 * Drives the launched player by key presses and handler messages, against the playlist under
 * /start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.SCREEN)
public class VideoPlayerActivityTest {
	private ServerStandIn server;
	private VideoPlayerActivity activity;

	@Before
	public void start() throws Exception {
		server = ServerStandIn.start(new File(getClass().getResource("/start").toURI()));
		activity = (VideoPlayerActivity) StartApp.launch();
		StartApp.run(15000);
	}

	/**
	 * The launcher loads the playlist from the server and starts its first channel; once the first-launch guide
	 * has closed, digit 1 switches to channel 1, the second (numbers count from 0), and the up key (reversed
	 * by default, "updown") to the next channel. OK opens the channel list on its
	 * centre group, right its channels on the middle one, down moves a row and OK plays that channel.
	 */
	@Test
	public void startsFirstChannelAndSwitchesByNumberAndKey() throws Exception {
		assertTrue(server.requests().contains("POST zb.tvportal.example/zbinterface.php"));
		assertEquals("CCTV-1 综合", activity.currentChannel.name);
		assertEquals("http://live.tvportal.example/cctv1.m3u8", activity.currentUrl);
		// The /start playlist has two groups, indexes 0 and 1.
		assertEquals(2, activity.menuCount);

		StartApp.press(activity, "1");
		// No OK is pressed: the digit alone switches once this run has passed.
		StartApp.run(4000);

		assertEquals("CCTV-2 财经", activity.currentChannel.name);
		assertEquals("http://live.tvportal.example/cctv2.m3u8", activity.currentUrl);

		StartApp.press(activity, "DPAD_UP");
		StartApp.run(2000);

		assertEquals("CCTV-3 综艺", activity.currentChannel.name);
		assertEquals("http://live.tvportal.example/cctv3.m3u8", activity.currentUrl);

		for (String key : new String[] {"DPAD_CENTER", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER"}) {
			StartApp.press(activity, key);
			StartApp.run(1000);
		}
		assertEquals("广东卫视", activity.currentChannel.name);
		assertEquals("http://live.tvportal.example/gdtv.m3u8", activity.currentUrl);
	}

	/** The exit dialog's 退出 saves the channel and closes the player; the next start plays that channel. */
	@Test
	public void exitSavesTheChannelAndTheNextStartPlaysIt() throws Exception {
		// Keys "1", "2" then OK enter channel 12, the thirteenth.
		play(activity, "1", "2");
		// BACK opens the exit dialog, RIGHT moves to 退出 and OK presses it.
		for (String key : new String[] {"BACK", "DPAD_RIGHT", "DPAD_CENTER"}) {
			StartApp.press(activity, key);
			StartApp.run(1000);
		}
		// More time for the close to finish before isDestroyed is checked.
		StartApp.run(2000);
		assertTrue(activity.isDestroyed());

		// The relaunch keeps the app's stored data, so it reads the channel saved on exit.
		activity = (VideoPlayerActivity) StartApp.launch();
		StartApp.run(15000);
		assertEquals("东方卫视", activity.currentChannel.name);
	}

	/** What the decoder is given: a p2p channel's local stream, a list page's first stream, a plain stream as is. */
	@Test
	public void hardwarePlayerReadsP2pAndListPageChannels() throws Exception {
		// Channel 14 is a p2p channel: the decoder gets the local address while its task runs.
		play(activity, "1", "4");
		assertEquals("P2P 直播", activity.currentChannel.name);
		assertTrue(activity.videoViewTV.p2pTaskRunning);
		assertEquals(DataSource.toDataSource("http://127.0.0.1:9000/live.m3u8"), decoderSource(activity));

		// Channel 15 is a list page: its first stream is played and the p2p task has stopped.
		play(activity, "1", "5");
		assertFalse(activity.videoViewTV.p2pTaskRunning);
		assertEquals(DataSource.toDataSource("http://live.tvportal.example/page1.m3u8"), decoderSource(activity));

		// Channel 1 is a plain stream and goes to the decoder unchanged.
		play(activity, "1");
		assertEquals(DataSource.toDataSource("http://live.tvportal.example/cctv2.m3u8"), decoderSource(activity));
	}

	/** A saved stream number past a list page's end (from a longer page) plays the page's last stream. */
	@Test
	public void listPageChannelPlaysItsLastStreamForASavedNumberPastItsEnd() throws Exception {
		// Stream index 2 is past the end of this page, whose last stream is page2.
		activity.getSharedPreferences("zbsp", 0).edit().putInt("curr", 2).commit();
		play(activity, "1", "5");
		assertEquals(DataSource.toDataSource("http://live.tvportal.example/page2.m3u8"), decoderSource(activity));
	}

	/** A switch that does not resolve falls back to the first group's first channel; the next pick plays the channel picked. */
	@Test
	public void aPickAfterTheFallbackPlaysThePickedChannel() throws Exception {
		// {2, 99}: group 2 does not exist and 99 is past any channel, so the switch falls back;
		// {1, 1} must then still play.
		for (int[] pick : new int[][] {{2, 99}, {1, 1}}) {
			Message msg = activity.uiHandler.obtainMessage(4);
			msg.getData().putInt("menuIndex", pick[0]);
			msg.getData().putInt("secondMenuIndex", pick[1]);
			msg.sendToTarget();
			StartApp.run(1000);
		}
		// menuPosition follows the later pick, not the fallback's first group.
		assertEquals(1, activity.menuPosition);
		assertEquals(activity.channelsByMenu.get(activity.menuIds.get(1)).get(1), activity.currentChannel);
	}

	/** Buffering reports while offline show one network dialog, which closes when the network returns. */
	@Test
	public void offlineBufferingShowsOneNetworkDialog() throws Exception {
		NetworkInfo[] networks = activity.getSystemService(ConnectivityManager.class).getAllNetworkInfo();
		for (NetworkInfo network : networks) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		// Counted from here, as the launch may already have shown dialogs such as the first-launch
		// guide.
		int shown = ShadowDialog.getShownDialogs().size();
		activity.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		// Two buffering reports in a row still add only one dialog.
		activity.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		StartApp.run(1000);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

		// One network back is enough for the dialog to close.
		shadowOf(networks[0]).setConnectionStatus(NetworkInfo.State.CONNECTED);
		StartApp.run(2000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static void play(VideoPlayerActivity activity, String... digits) throws InterruptedException {
		for (String key : digits) {
			StartApp.press(activity, key);
		}
		// OK confirms the digits typed before it.
		StartApp.press(activity, "DPAD_CENTER");
		StartApp.run(2000);
	}

	private static DataSource decoderSource(VideoPlayerActivity activity) {
		// mediaPlayer is a private field of the video view; its shadow records the source it was
		// given.
		MediaPlayer player = ReflectionHelpers.getField(activity.videoViewTV, "mediaPlayer");
		return ((ShadowMediaPlayer) Shadow.extract(player)).getDataSource();
	}
}
