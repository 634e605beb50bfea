/*
 * Checks that MediaControllerTV's speed label shows the kilobytes received during the last second,
 * using Robolectric's TrafficStats counter as the byte source. The test builds the controller in
 * an activity, advances the main looper until the monitor has taken its first reading, raises the
 * counter by 300 KB, waits for speedKb to reach 300 and lets one more second pass before reading
 * the label.
 */
package com.quadarex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.wedgit.MediaControllerTV;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

/** The overlay shows the bytes received in the last second as "N KB/S". */
@RunWith(RobolectricTestRunner.class)
public class NetSpeedMonitorTest {

	@Test
	public void overlayShowsTheReceivedKilobytesOfTheLastSecond() throws Exception {
		ShadowTrafficStats.setTotalRxBytes(1000000);
		Activity activity = Robolectric.setupActivity(Activity.class);
		AliliveApplication.screenWidth = AliliveApplication.screenHeight = 1000;
		MediaControllerTV tv = new MediaControllerTV(activity, null);
		activity.setContentView(tv);
		tv.initLayout(1920, 1080);
		NetSpeedMonitor monitor = NetSpeedMonitor.getInstance();
		// The overlay asks for the speed each second; the first call starts the monitor's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Polls until the monitor has stored the starting count of 1000000, failing after 5
		// seconds of wall time; each pass drains the main looper so posted work runs.
		for (long end = System.currentTimeMillis() + 5000; monitor.lastRxBytes != 1000000; Thread.sleep(10)) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// 300 * 1024 more bytes is exactly 300 KB, so the expected speedKb is 300.
		ShadowTrafficStats.setTotalRxBytes(1000000 + 300 * 1024);
		// Same polling as above, with the current speedKb in the failure message.
		for (long end = System.currentTimeMillis() + 5000; monitor.speedKb != 300; Thread.sleep(10)) {
			assertTrue("speed " + monitor.speedKb, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more second lets the overlay's per-second update write the new speed into the label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals("300 KB/S", ((TextView) tv.findViewById(R.id.speed_text_shop)).getText().toString());
	}
}
