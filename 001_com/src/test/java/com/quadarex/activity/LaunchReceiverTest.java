/*
 * Sends the boot-completed broadcast twice: first with no "boot" flag stored, when no activity may
 * start, then after committing "boot" = true to the "alilive" preferences, when
 * VideoPlayerActivity must be the next started activity.
 */
package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's boot starts the player only when start on boot ("boot") is set. */
@RunWith(RobolectricTestRunner.class)
public class LaunchReceiverTest {

	@Test
	public void bootStartsThePlayerOnlyWithStartOnBoot() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper, so the looper is idled before checking
		// what was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		app.getSharedPreferences("alilive", Context.MODE_PRIVATE).edit().putBoolean("boot", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(VideoPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
