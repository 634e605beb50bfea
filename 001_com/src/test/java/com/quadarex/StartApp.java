package com.quadarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.service.PlayerService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.ServerStandIn;

/**
 * Starts the app in its host: the manifest's launcher activity on a 1920x1080 TV screen out of touch mode, with the
 * server stand-in serving -Dstart.data, runs it for -Dstart.seconds, presses -Dstart.keys (comma separated
 * KEYCODE_ names without the prefix, or digits; +N runs N more seconds) and saves the screen to -Dstart.png.
 * Run only when named: mvn -o -q test -Dtest=StartApp -Dstart.data=... (see README.md, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.SCREEN, shadows = StartApp.DeviceMemory.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * At hdpi (1.5 px per dp), 1280x720 dp gives a 1920x1080 px screen. The tests' 1920 and 1080
	 * figures come from this.
	 */
	public static final String SCREEN = "w1280dp-h720dp-land-television-hdpi";
	/** The services the app has started in this launch, by class name. */
	private static final Map<String, ServiceController<?>> SERVICES = new HashMap<>();
	/** The app's activities of this launch, in the order they started, by their controllers. */
	private static final List<ActivityController<? extends Activity>> ACTIVITIES = new ArrayList<>();

	@Test
	public void start() throws Exception {
		// The default data directory is relative to the working directory, so the default only
		// resolves from the directory above 001_com.
		ServerStandIn.start(new File(System.getProperty("start.data", "001_com/src/test/resources/start")));
		launch();
		// The default of 15 s is 300 steps of 50 ms, which takes about 6 s of real sleep.
		run(1000L * Integer.parseInt(System.getProperty("start.seconds", "15")));
		String keys = System.getProperty("start.keys", "");
		// An empty property splits into one empty entry, which the next check skips.
		for (String entry : keys.split(",")) {
			String key = entry.trim();
			if (key.length() == 0) {
				continue;
			} else if (key.startsWith("+")) {
				run(1000L * Integer.parseInt(key.substring(1)));
			} else {
				press(top(), key);
				// Each key press is followed by 2 s of app time, so the screen shows the app's
				// reaction rather than the moment of the key.
				run(2000);
			}
			printDecoder(key);
		}
		File png = new File(System.getProperty("start.png", "target/start.png"));
		savePng(top(), png);
		// The app's log is printed only if the app wrote it. It lives in the files dir of
		// whichever activity is on top now.
		File log = new File(top().getFilesDir(), "adsalilive.txt");
		if (log.exists()) {
			System.out.print("ad play log (files/adsalilive.txt):\n" + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
		}
		System.out.println("screen saved to " + png.getAbsolutePath() + " (" + top().getLocalClassName()
				+ (top().isFinishing() ? ", finished" : "") + ")");
	}

	/**
	 * A TV box's device id and decoder, no touch screen, alarms that go off when due, and the player service bound
	 * the way a device would; then creates and resumes the manifest's launcher activity.
	 */
	public static Activity launch() throws Exception {
		return launch(System.getProperty("start.activity"));
	}

	/** As {@link #launch()}, the launcher entry of the named activity (null: the first entry, the player's). */
	public static Activity launch(String name) throws Exception {
		// The maps are static and outlive a launch. Destroying and clearing them stops a second
		// launch in the same JVM from reusing the last one's services.
		for (ServiceController<?> service : SERVICES.values()) {
			service.destroy();
		}
		SERVICES.clear();
		// Out of touch mode, views that are focusable but not focusable in touch mode can take
		// focus, as with a TV remote.
		Application app = RuntimeEnvironment.getApplication();
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
		// The device id "tv-1" is also the value PushBindingTest derives its UUID from.
		Settings.Secure.putString(app.getContentResolver(), "android_id", "tv-1");
		// The host's decoder: every stream prepares in 0.1 s and runs for -Dstart.stream.seconds (an hour).
		int streamMillis = 1000 * Integer.parseInt(System.getProperty("start.stream.seconds", "3600"));
		// Every stream lasts streamMillis and prepares in 100 ms. The default 3600 s is 3,600,000
		// ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(streamMillis, 100));
		PlayerService service = Robolectric.setupService(PlayerService.class);
		// Binding to PlayerService hands back this one instance's binder, so the app and this
		// class talk to the same service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
				service.onBind(new Intent(app, PlayerService.class)));
		// The device runs two other apps of 50 MB each and has 512 MB free.
		DeviceMemory.killed.clear();
		// Every launch starts again from 512 MB free and an empty kill list.
		DeviceMemory.setAvailMem(512);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
				Arrays.asList(process("com.example.music", 11), process("com.example.browser", 12)));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (name != null) {
			Intent entries = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			// The name must be the full class name of one of the app's launcher entries.
			if (app.getPackageManager().queryIntentActivities(entries, 0).stream().noneMatch(r -> r.activityInfo.name.equals(name))) {
				throw new IllegalArgumentException(name + " has no launcher entry");
			}
			launcher.setClassName(app, name);
		}
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// Cleared before the start, so top() only ever sees activities of this launch.
		ACTIVITIES.clear();
		return start(type, launcher);
	}

	/** What the player's decoder plays, in its state, and where, after a key entry. */
	private static void printDecoder(String key) {
		// These field names must match the app's private fields, since they are read by
		// reflection.
		Object videoView = top() instanceof VideoPlayerActivity ? ReflectionHelpers.getField(top(), "videoViewTV") : null;
		MediaPlayer player = videoView == null ? null : ReflectionHelpers.getField(videoView, "mediaPlayer");
		if (player != null) {
			System.out.println("after " + key + ": decoder " + shadowOf(player).getState() + " " + ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource")
					+ " at " + player.getCurrentPosition() / 1000 + " s of " + player.getDuration() / 1000 + " s");
		}
	}

	private static Activity start(Class<? extends Activity> type, Intent intent) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		Activity activity = controller.get();
		// Surfaces are handed out only after setup(), when the views are attached and their
		// visibility is final.
		createSurfaces(activity.getWindow().getDecorView());
		ACTIVITIES.add(controller);
		return activity;
	}

	private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = name;
		info.pid = pid;
		return info;
	}

	/**
	 * The device's memory: each process has 50 MB (Robolectric's ActivityManager answers null), and killing a
	 * background process frees its memory.
	 */
	@Implements(ActivityManager.class)
	public static class DeviceMemory extends ShadowActivityManager {
		/**
		 * Package names in the order they were killed. Cleared by launch(). A repeated kill is
		 * listed again.
		 */
		public static final List<String> killed = new ArrayList<String>();

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				// This figure is in kB: 50 * 1024 = 51200 kB, which is 50 MB per process.
				infos[i].otherPrivateDirty = 50 * 1024;
			}
			return infos;
		}

		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			killed.add(packageName);
			// Memory grows 50 MB per kill recorded. Two kills give 512 + 100 = 612 MB.
			setAvailMem(512 + 50 * killed.size());
		}

		static void setAvailMem(long mb) {
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			// MB to bytes, so 512 becomes 536,870,912.
			info.availMem = mb * 1024 * 1024;
			new DeviceMemory().setMemoryInfo(info);
		}
	}

	/** The activity on top: the last one started that has not finished. */
	public static Activity top() {
		// Index 0 is never tested. The first activity of the launch is returned even when it is
		// finishing, so the list must not be empty, and launch() has to come first.
		for (int i = ACTIVITIES.size() - 1; i > 0; i--) {
			if (!ACTIVITIES.get(i).get().isFinishing()) {
				return ACTIVITIES.get(i).get();
			}
		}
		return ACTIVITIES.get(0).get();
	}

	/** The display's part: each SurfaceView shown gets its surface, as on a device. */
	private static void createSurfaces(View view) {
		// A SurfaceView that is hidden when its activity starts gets no surfaceCreated call from
		// here.
		if (view instanceof SurfaceView && view.isShown()) {
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			// The callbacks are iterated over a copy, because a callback may add or remove
			// callbacks while they are being called.
			for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Runs the main looper's clock for the given time in 50 ms steps, giving the app's own threads 20 ms of real
	 * time each and drawing a frame of every window after each step, as a screen does (the host has no display that
	 * would draw them; view animations and scrolls show their state as of the frame's time only when drawn).
	 */
	public static void run(long millis) throws InterruptedException {
		Canvas frame = null;
		// Time runs in whole 50 ms steps, so 120 ms runs as 3 steps, which is 150 ms.
		for (long t = 0; t < millis; t += 50) {
			// Real sleep gives the app's background threads (network, decoding) time to move on
			// between steps of the looper's clock.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The order matters. Starts that were queued during the idle run first, so the
			// activities they open and the finishes they cause are handled in the same step.
			runStartedServices();
			startStartedActivities();
			destroyFinishedActivities();
			fireDueAlarms();
			WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
			for (String name : windows.getViewRootNames()) {
				View root = windows.getRootView(name);
				if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
					// One bitmap is reused for every window. It is replaced only when a window is
					// wider or taller than the bitmap.
					if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
						frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
					}
					draw(root, frame);
				}
			}
		}
	}

	/** A service the app starts is created once and given each start, as on a device. */
	private static void runStartedServices() {
		// The loop drains every queued start. A service that is already running gets only another
		// startCommand, not a second create.
		for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			String name = start.getComponent().getClassName();
			if (!SERVICES.containsKey(name)) {
				try {
					SERVICES.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create());
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			SERVICES.get(name).withIntent(start).startCommand(0, SERVICES.size());
		}
	}

	/** An activity of the app's own that the app starts is created and resumed, as on a device. */
	private static void startStartedActivities() {
		Application app = RuntimeEnvironment.getApplication();
		// The loop only peeks. It stops at the first start without a component or for another
		// package, and that start and all behind it stay queued.
		for (Intent start; (start = shadowOf(app).peekNextStartedActivity()) != null && start.getComponent() != null
				&& start.getComponent().getPackageName().equals(app.getPackageName());) {
			// The start is taken off the queue before start() runs, because the new activity may
			// queue further starts.
			shadowOf(app).getNextStartedActivity();
			try {
				start(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** A finished activity is destroyed, and the windows it leaves showing (dialogs) close with it. */
	private static void destroyFinishedActivities() {
		for (ActivityController<? extends Activity> controller : ACTIVITIES) {
			Activity activity = controller.get();
			// Destroyed activities stay in the list. The isDestroyed check keeps any of them from
			// being destroyed twice.
			if (activity.isFinishing() && !activity.isDestroyed()) {
				controller.pause().stop().destroy();
				// Dialogs attached to the activity's token are removed, as the platform does with
				// windows an activity leaves behind.
				WindowManagerGlobal.getInstance().closeAll(activity.getActivityToken(), activity.getLocalClassName(), "Activity");
			}
		}
	}

	/** The device's alarm manager: a wall-clock alarm whose time has come goes off. */
	private static void fireDueAlarms() {
		ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
			// This compares against wall-clock time, not the looper's clock, so an alarm fires
			// only after that much real time has passed.
			if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
				alarms.fireAlarm(alarm);
			}
		}
	}

	/** Draws a window as a frame of the current time. */
	private static void draw(View root, Canvas canvas) {
		// Drawing time is set to the looper's current uptime, so animations draw their state as of
		// this step.
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(canvas);
	}

	/**
	 * A remote key: "DPAD_UP", "MENU", "BACK", "5", ...; delivered as a TV's input does, to the focused window: the
	 * top-most window showing that takes keys (a dialog over the activity's), else the activity's. An arrow key that
	 * nothing handles moves focus to the next focusable view in its direction, as the platform's view root does.
	 */
	public static void press(Activity activity, String key) {
		// A digit entry such as "5" becomes KEYCODE_5, the digit key, not key code 5.
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
		long now = SystemClock.uptimeMillis();
		View root = activity.getWindow().getDecorView();
		// The list runs bottom to top, so the last focusable window found is the one on top.
		for (View window : shownWindows()) {
			if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
				root = window;
			}
		}
		// Focus moves only when no view consumed the down event. The up event is always sent.
		if (!root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0))) {
			moveFocus(root, code);
		}
		root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
		// idle() runs what the key posted without moving the clock on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void moveFocus(View root, int code) {
		// Keys other than the four arrows give 0, which moves nothing.
		int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN
				? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
				: code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
		View focused = root.findFocus();
		if (direction == 0) {
			return;
		} else if (focused == null) {
			// When nothing has focus, an arrow key gives focus to the window's default view
			// instead of moving it.
			root.restoreDefaultFocus();
			return;
		}
		View next = focused.focusSearch(direction);
		// When no neighbour takes focus, the hierarchy gets the move as unhandled, as at the edge
		// of a list.
		if (next == null || next == focused || !next.requestFocus(direction)) {
			root.dispatchUnhandledMove(focused, direction);
		}
	}

	/** The windows showing, bottom to top. */
	private static List<View> shownWindows() {
		List<View> shown = new ArrayList<>();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			if (root != null && root.isShown()) {
				shown.add(root);
			}
		}
		return shown;
	}

	/**
	 * Draws the screen into a PNG: the activity's window while it shows (a destroyed activity leaves the empty
	 * screen, black) and the dialogs showing over it.
	 */
	public static void savePng(Activity activity, File png) throws Exception {
		View screen = activity.getWindow().getDecorView();
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		// The bitmap has the display's pixel size, which is 1920x1080 under SCREEN.
		Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		// A detached window is not drawn, which leaves the bitmap black.
		if (screen.isAttachedToWindow()) {
			draw(screen, canvas);
		}
		for (View window : shownWindows()) {
			// Activity windows are skipped here, since only the given activity's window was drawn
			// above. Other windows are centred on the screen.
			if (((WindowManager.LayoutParams) window.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
				canvas.save();
				// For example, an 800x600 dialog on 1920x1080 is drawn at (560, 240).
				canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
				draw(window, canvas);
				canvas.restore();
			}
		}
		// getAbsoluteFile gives a bare file name a parent to create.
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
