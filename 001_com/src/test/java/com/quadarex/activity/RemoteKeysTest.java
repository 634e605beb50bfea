package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadarex.StartApp;
import com.quadarex.util.AliliveApplication;

import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.ServerStandIn;

/** Channel numbers, recommendation items, carousel, on-demand seeking and the notice, on the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.SCREEN)
public class RemoteKeysTest {
	private VideoPlayerActivity activity;

	@Before
	public void start() throws Exception {
		ServerStandIn.start(new File(getClass().getResource("/start").toURI()));
		activity = (VideoPlayerActivity) StartApp.launch();
		StartApp.run(15000);
	}

	/**
	 * The 500 ms after each key is shorter than the digit timeout, so digits typed in one call
	 * join into one number.
	 */
	private void keys(String... keys) throws InterruptedException {
		for (String key : keys) {
			StartApp.press(activity, key);
			StartApp.run(500);
		}
	}

	/** Digits each count once: 1, 2, OK is channel 12; 3 alone plays after the timeout. */
	@Test
	public void typedNumbersSwitchChannelAndTheNoticeShows() throws Exception {
		View notice = activity.findViewById(com.quadarex.R.id.tip_text);
		assertEquals(View.VISIBLE, notice.getVisibility());
		// AutoScrollTextView draws its line at 115 of 1080 design pixels.
		assertTrue(notice.getHeight() > AliliveApplication.screenHeight * 130 / 1080);

		keys("1", "2", "DPAD_CENTER");
		assertEquals("东方卫视", activity.currentChannel.name);

		// With no OK, only the timeout plays channel 3, within the 3.5 s that follows.
		keys("3");
		StartApp.run(3500);
		assertEquals("CCTV-4 中文国际", activity.currentChannel.name);
	}

	/**
	 * Past the list, the last channel: the recommendations' item for the time; at each item's end the next plays
	 * from its start (the script item resolved from its list URL) and after the last the first; a live channel
	 * that ends plays its URL again.
	 */
	@Test
	public void scheduledItemsFollowOnInTurnAndLiveReplays() throws Exception {
		// Every source reports 20 s, so each item ends within the 25 s (50 × 500 ms) the wait loop
		// allows.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 100));
		keys("9", "9", "DPAD_CENTER");
		assertEquals("推荐频道", activity.currentChannel.name);
		String[] urls = {"http://vod.tvportal.example/rec1.mp4.m3u8", "http://vod.tvportal.example/rec2.mp4"};
		// adIndex alternates between 0 and 1, so 1 - item predicts the next one; after the second
		// turn it has wrapped back to the first.
		for (int turn = 0, item = activity.adIndex; turn < 2; turn++) {
			for (int wait = 0; wait < 50 && activity.adIndex == item; wait++) {
				StartApp.run(500);
			}
			item = 1 - item;
			StartApp.run(500);
			assertEquals(item, activity.adIndex);
			assertEquals(urls[item], activity.currentUrl);
			// A position under 3 s shows the item started from its beginning rather than resuming.
			assertTrue(activity.videoViewTV.isPlaying() && activity.videoViewTV.getCurrentPosition() < 3000);
		}

		keys("1", "2", "DPAD_CENTER");
		String live = activity.currentUrl;
		// 25 s outlasts the 20 s every source reports, so the live channel has ended at least
		// once; the same URL near its start shows it was played again.
		StartApp.run(25000);
		assertEquals(live, activity.currentUrl);
		assertTrue(activity.videoViewTV.isPlaying() && activity.videoViewTV.getCurrentPosition() < 10000);
	}

	/** Reapplied (msg 66) on a recommendation channel whose cycle length is not a number, the list starts nothing. */
	@Test
	public void reappliedRecommendationWithoutCycleStartsNothing() throws Exception {
		String url = activity.currentUrl;
		// This selects menu 102 and blanks its first channel's cycle length, which is the
		// not-a-number case msg 66 must survive without switching.
		activity.menuPosition = activity.menuIds.indexOf(102);
		activity.savedSecondMenuId = 0;
		activity.channelsByMenu.get(102).get(0).cycleSeconds = "";
		activity.uiHandler.sendEmptyMessage(66);
		StartApp.run(1000);
		assertEquals("推荐频道", activity.currentChannel.name);
		assertEquals(url, activity.currentUrl);
	}

	/** Right opens the carousel's items; OK plays one through its site script; at its end the next one follows. */
	@Test
	public void carouselItemsOpenPlayAndFollowOn() throws Exception {
		// vodsite.lua is written AES/CBC encrypted with this key and IV; its getByUrl appends
		// .m3u8, which currentUrl shows once the player has resolved the item through it.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"),
				new IvParameterSpec("AES_IV_16_BYTES_".getBytes()));
		try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "vodsite.lua"))) {
			out.write(cipher.doFinal(("function getByUrl(url)\n"
					+ "  return '{\"content\":{\"result\":{\"sd\":\"' .. url .. '.m3u8\"}}}'\nend\n").getBytes("UTF-8")));
		}
		// Each item runs 20 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 100));

		// This key path depends on the order of the groups and channels in the start data.
		keys("DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT");
		assertEquals(View.VISIBLE, activity.findViewById(com.quadarex.R.id.mediacontrol_wheel_program).getVisibility());
		keys("DPAD_DOWN", "DPAD_CENTER");
		assertEquals("http://vod.tvportal.example/film2.mp4.m3u8", activity.currentUrl);
		assertTrue(activity.isSourceMode);
		// Once the open list has closed by itself, right seeks in the item, not to the channel's next source.
		int source = activity.adRotateIndex;
		// 12 s lets the open item list close by itself before right is pressed.
		StartApp.run(12000);
		keys("DPAD_RIGHT");
		assertEquals("http://vod.tvportal.example/film2.mp4.m3u8", activity.currentUrl);
		assertEquals(source, activity.adRotateIndex);

		// By now the item has played about 22 s, past its 20 s, so the next item has started.
		StartApp.run(10000);
		assertEquals("http://vod.tvportal.example/film1.mp4", activity.currentUrl);
	}

	/** In look-back play, right and left move the programme's position; the live source stays; two BACKs return to live. */
	@Test
	public void lookBackSeeksWithTheArrowsAndBackReturnsToLive() throws Exception {
		// msg 28 gives the look-back title and msg 27 the programme's URLs, which start look-back
		// play on that URL.
		android.os.Message title = activity.uiHandler.obtainMessage(28);
		title.getData().putString("backTitle", "Film");
		title.sendToTarget();
		android.os.Message chapters = activity.uiHandler.obtainMessage(27);
		chapters.getData().putStringArray("url", new String[] {"http://cntv.example/1.mp4"});
		chapters.sendToTarget();
		StartApp.run(2000);
		int source = activity.adRotateIndex;

		keys("DPAD_RIGHT", "DPAD_RIGHT");
		StartApp.run(1000);
		// Each press moves the bar 1 % of the hour.
		long forward = activity.videoViewTV.getCurrentPosition();
		// At 1 % of an hour (36 s) per press, two presses give about 72 s, which is over 60 000
		// ms.
		assertTrue(forward > 60000);
		keys("DPAD_LEFT");
		StartApp.run(1000);
		// One press left takes about 36 s back, so the position is more than 20 s below the
		// forward position.
		assertTrue(activity.videoViewTV.getCurrentPosition() < forward - 20000);
		assertEquals("http://cntv.example/1.mp4", activity.currentUrl);
		assertEquals(source, activity.adRotateIndex);

		keys("BACK", "BACK");
		StartApp.run(2000);
		assertEquals("http://live.tvportal.example/cctv1.m3u8", activity.currentUrl);
		assertEquals(View.GONE, activity.findViewById(com.quadarex.R.id.dianbo_mediacontroller_titlebar).getVisibility());
	}
}
