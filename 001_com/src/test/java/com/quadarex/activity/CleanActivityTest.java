package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Debug;
import android.view.View;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.StartApp;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.CrashHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.SCREEN, shadows = CleanActivityTest.ProcessMemoryShadow.class)
public class CleanActivityTest {

	/**
	 * A device answers the memory of each process (50 MB here; Robolectric's ActivityManager answers
	 * null), and killing a background process frees its memory.
	 */
	@Implements(ActivityManager.class)
	public static class ProcessMemoryShadow extends ShadowActivityManager {
		static final List<String> killed = new ArrayList<String>();

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].otherPrivateDirty = 50 * 1024;
			}
			return infos;
		}

		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			killed.add(packageName);
			setAvailMem(512 + 50 * killed.size());
		}

		static void setAvailMem(long mb) {
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			info.availMem = mb * 1024 * 1024;
			new ProcessMemoryShadow().setMemoryInfo(info);
		}
	}

	private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = name;
		info.pid = pid;
		return info;
	}

	/**
	 * The manifest's application sets the screen figures and installs the crash handler; the clean
	 * screen sizes its panel from them, backs it with the raw clean_bg bitmap and, once the process
	 * scan is done, shows the spinning count-down. It kills every background process, counts the
	 * gain down and up, shows it (two 50 MB processes on 512 MB free: 100 of 612 MB, 16 %) and closes.
	 */
	@Test
	public void startsAndShowsItsScreen() throws Exception {
		ProcessMemoryShadow.killed.clear();
		ProcessMemoryShadow.setAvailMem(512);
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		((ShadowActivityManager) Shadow.extract(manager)).setProcesses(Arrays.asList(process("com.example.a", 11), process("com.example.b", 12)));
		CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();

		assertEquals(1920, AliliveApplication.screenWidth);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		View panel = activity.findViewById(R.id.clean_go);
		assertEquals(1920 / 4, panel.getLayoutParams().width);
		assertEquals(1080 * 4 / 7, panel.getLayoutParams().height);
		View rotate = activity.findViewById(R.id.lay_clean_rotate);
		assertNotNull(((BitmapDrawable) rotate.getBackground()).getBitmap());
		assertNotNull(((BitmapDrawable) activity.findViewById(R.id.lay_clean_finish).getBackground()).getBitmap());

		for (int i = 0; i < 100 && rotate.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(rotate.isShown());
		assertTrue(((TextView) activity.findViewById(R.id.clean_num)).getText().toString().endsWith("%"));
		assertEquals(Arrays.asList("com.example.a", "com.example.b"), ProcessMemoryShadow.killed);

		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		assertEquals("0%", ((TextView) activity.findViewById(R.id.clean_num)).getText().toString());
		assertEquals(activity.getString(R.string.speed_up) + "16%", activity.finishNumberOne.getText().toString());
		assertEquals(activity.getString(R.string.recovery_memory) + "100MB", activity.finishNumberTwo.getText().toString());
		assertTrue(activity.finishNumberTwo.isShown());
		assertTrue(activity.isFinishing());
	}
}
