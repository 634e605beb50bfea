package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.StartApp;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.CrashHandler;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.SCREEN, shadows = StartApp.DeviceMemory.class)
public class CleanActivityTest {

	/**
	 * Started from its launcher entry, the manifest's application sets the screen figures and installs the crash handler; the clean
	 * screen sizes its panel from them, backs it with the raw clean_bg bitmap and, once the process
	 * scan is done, shows the spinning count-down. It kills every background process, counts the
	 * gain down and up, shows it (two 50 MB processes on 512 MB free: 100 of 612 MB, 16 %) and closes.
	 */
	@Test
	public void startsAndShowsItsScreen() throws Exception {
		// The class name is passed because only launcher entries can be launched, and this one is
		// not the first entry.
		CleanActivity activity = (CleanActivity) StartApp.launch(CleanActivity.class.getName());

		assertEquals(1920, AliliveApplication.screenWidth);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		View panel = activity.findViewById(R.id.clean_go);
		// 1920 / 4 = 480 px.
		assertEquals(1920 / 4, panel.getLayoutParams().width);
		// In integer division, 1080 * 4 / 7 = 4320 / 7 = 617 px.
		assertEquals(1080 * 4 / 7, panel.getLayoutParams().height);
		View rotate = activity.findViewById(R.id.lay_clean_rotate);
		assertNotNull(((BitmapDrawable) rotate.getBackground()).getBitmap());
		assertNotNull(((BitmapDrawable) activity.findViewById(R.id.lay_clean_finish).getBackground()).getBitmap());

		// This waits up to 100 x 50 ms (5 s) of real time for the background scan. The idle runs
		// without advancing the clock.
		for (int i = 0; i < 100 && rotate.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(rotate.isShown());
		assertTrue(((TextView) activity.findViewById(R.id.clean_num)).getText().toString().endsWith("%"));
		// Processes are killed in the order the process list gives them.
		assertEquals(Arrays.asList("com.example.music", "com.example.browser"), StartApp.DeviceMemory.killed);

		// This allows up to 200 x 50 ms (10 s) of looper time for the count down and up to finish.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		assertEquals("0%", ((TextView) activity.findViewById(R.id.clean_num)).getText().toString());
		// 100 MB gained of 612 MB is 16.3 %, shown as 16.
		assertEquals(activity.getString(R.string.speed_up) + "16%", activity.finishNumberOne.getText().toString());
		assertEquals(activity.getString(R.string.recovery_memory) + "100MB", activity.finishNumberTwo.getText().toString());
		assertTrue(activity.finishNumberTwo.isShown());
		assertTrue(activity.isFinishing());
	}
}
