/*
 * Runs the push binding of TestServer, AppService and AppServiceForMac against a server on a temp
 * folder that answers each host/path with the file stored there, and records every push broadcast.
 * A missing or empty wappush_file.txt makes the binding fetch a key, save it and start AppService.
 * That service polls tuitui.php with the device UUID and the key, and the name in the reply is
 * broadcast and taken by both TestServer and the player's receiver. A reply of * clears the name.
 */
package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.RaltaTec.test.AppService;
import com.RaltaTec.test.AppServiceForMac;
import com.RaltaTec.test.TestServer;
import com.quadarex.model.ConfigData;
import com.quadarex.wedgit.MediaControllerTV;
import com.quadarex.wedgit.UserDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.ServerStandIn;

/** A TV without a key file fetches its key, and the push server's poll binds and unbinds it; the player takes the name. */
@RunWith(RobolectricTestRunner.class)
public class PushBindingTest {
	private final List<Intent> broadcasts = new ArrayList<Intent>();
	private Application app;
	private File data;
	private ServerStandIn remote;
	private TestServer server;
	private VideoPlayerActivity player;
	private String uuid;

	@Before
	public void setUp() throws Exception {
		data = Files.createTempDirectory("push").toFile();
		remote = ServerStandIn.start(data);
		app = RuntimeEnvironment.getApplication();
		Environment.getExternalStorageDirectory().mkdirs();
		Settings.Secure.putString(app.getContentResolver(), "android_id", "tv-1");
		// nameUUIDFromBytes gives the MD5 name-based UUID of the android_id "tv-1"; the poll
		// request must carry it as keyb.
		uuid = UUID.nameUUIDFromBytes("tv-1".getBytes("utf8")).toString();
		IntentFilter filter = new IntentFilter("com.android.pushname");
		filter.addAction("com.android.pushkey");
		filter.addAction("com.guozitv.server.key");
		filter.addAction("com.guozitv.server.delbunding");
		// Registered for all four push actions, so both key and name broadcasts can be awaited.
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, filter);
		server = new TestServer(app);
		// the player's side, as VideoPlayerActivity registers it
		player = new VideoPlayerActivity();
		player.prefs = app.getSharedPreferences("alilive", Context.MODE_PRIVATE);
		player.mediaController = new MediaControllerTV(app, null);
		player.settingsDialog = new UserDialog(app, new Handler(Looper.getMainLooper()), player);
		player.configData = new ConfigData();
		IntentFilter push = new IntentFilter("com.android.pushname");
		push.addAction("com.android.pushkey");
		app.registerReceiver(new PushBroadcastReceiver(player, (byte) 0), push);
	}

	/**
	 * Makes the server answer host/path with text, creating parent folders as needed.
	 */
	private void reply(String hostPath, String text) throws Exception {
		File file = new File(data, hostPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The first broadcast of action whose extra name equals value, once it has come. */
	private Intent await(String action, String extra, Object value) throws InterruptedException {
		// Polls for up to 10 s, idling the main looper every 20 ms so queued broadcasts are
		// delivered before the list is scanned.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent intent : broadcasts) {
				if (intent.getAction().equals(action) && value.equals(intent.getExtras().get(extra))) {
					return intent;
				}
			}
		}
		throw new AssertionError("no " + action + " " + extra + "=" + value + "; requests " + remote.requests());
	}

	/** Waits for the binding's own receiver and the player's to have taken the pushed name. */
	private void awaitName(String name) throws InterruptedException {
		// The 10 s check sits inside the loop, so it fails as soon as time runs out and prints the
		// binding's current name.
		for (long end = System.currentTimeMillis() + 10000; !name.equals(server.getName())
				|| !name.equals(player.prefs.getString("username", null)); Thread.sleep(20)) {
			assertTrue("name " + server.getName(), System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void newKeyFileFetchesTheKeyAndAPollAnsweringStarUnbinds() throws Exception {
		// setUp creates no key file, so BindingOrUnbinding fetches the key from tuitui_client.php;
		// the poll's reply is prepared beforehand.
		reply("my.service.example/member/tuitui_client.php", "ab12cd");
		reply("push.service.example/tuitui.php", "alice");
		server.BindingOrUnbinding();
		await("com.guozitv.server.key", "key", "ab12cd");
		File keyFile = new File(Environment.getExternalStorageDirectory(), "wappush_file.txt");
		assertEquals("ab12cd", new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8));
		// Saving the key also starts AppService with the key as its "key" extra; the test runs
		// that service itself from this intent.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(AppService.class.getName(), start.getComponent().getClassName());
		assertEquals("ab12cd", start.getStringExtra("key"));

		// Robolectric only records started services, so the service is built from the recorded
		// intent and started by hand.
		ServiceController<AppService> poll = Robolectric.buildService(AppService.class, start).create().startCommand(0, 1);
		await("com.android.pushname", "name", "alice");
		assertTrue(remote.requests().contains("GET push.service.example/tuitui.php?mod=index&action=getcode&keyb=" + uuid + "&ucode=ab12cd"));
		awaitName("alice");
		poll.destroy();

		// A reply of * unbinds: the name broadcast then carries an empty string.
		reply("push.service.example/tuitui.php", "*");
		poll = Robolectric.buildService(AppService.class, start).create().startCommand(0, 1);
		await("com.android.pushname", "name", "");
		awaitName("");
		assertEquals("", player.username);
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "wappush_name.txt").length());
		poll.destroy();
	}

	@Test
	public void anUnansweredBindingIsAskedAgainOnlyAfterAPause() throws Exception {
		// getBinding starts AppServiceForMac, and no reply file exists for tuitui.php, so its
		// request goes unanswered.
		server.getBinding();
		ServiceController<AppServiceForMac> mac = Robolectric.buildService(AppServiceForMac.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Within one second only one request with &type=new may be sent, so an unanswered binding
		// is not asked again at once.
		Thread.sleep(1000);
		assertEquals(1, remote.requests().stream().filter(r -> r.contains("&type=new")).count());
		mac.destroy();
	}

	@Test
	public void startingTheRunningServicesAgainKeepsOnePollEach() throws Exception {
		reply("push.service.example/tuitui.php", "ab12cd&alice");
		server.getBinding();
		ServiceController<AppServiceForMac> mac = Robolectric.buildService(AppServiceForMac.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		await("com.android.pushname", "name", "alice");
		// A second start command on the running service must not add a second poll loop.
		mac.startCommand(0, 2);
		Intent start = shadowOf(app).getNextStartedService();
		ServiceController<AppService> poll = Robolectric.buildService(AppService.class, start).create().startCommand(0, 1).startCommand(0, 2);
		Thread.sleep(1000);
		// Checked after one second: two &type=new requests, one to put.service.example/subb and
		// one poll with ucode=ab12cd, even though each service was started twice.
		assertEquals(2, remote.requests().stream().filter(r -> r.contains("&type=new")).count());
		assertEquals(1, remote.requests().stream().filter(r -> r.contains("put.service.example/subb")).count());
		assertEquals(1, remote.requests().stream().filter(r -> r.contains("&ucode=ab12cd")).count());
		mac.destroy();
		poll.destroy();
	}

	@Test
	public void aStickyRestartWithoutItsIntentIsIgnored() {
		// A sticky restart passes a null intent; the call must return without throwing.
		Robolectric.buildService(AppService.class).create().get().onStartCommand(null, 0, 1);
	}

	@Test
	public void theBindingIsReadFromTheFilesThatExist() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		Files.write(new File(dir, "wappush_file.txt").toPath(), "ab12cd".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "wappush_name.txt").toPath(), "alice".getBytes(StandardCharsets.UTF_8));
		assertTrue(server.isBinding());
		assertEquals("alice", server.getName());
	}

	@Test
	public void aPushWithoutANameLeavesTheBindingAsItIs() {
		server.setBroadCast("alice");
		// A null name is ignored, so the name from the previous push stays.
		server.setBroadCast(null);
		assertEquals("alice", server.getName());
	}

	@Test
	public void anEmptyKeyFileFetchesTheKeyAgain() throws Exception {
		reply("my.service.example/member/tuitui_client.php", "ab12cd");
		// An existing but empty key file counts as no key, so the key is fetched again.
		new File(Environment.getExternalStorageDirectory(), "wappush_file.txt").createNewFile();
		server.BindingOrUnbinding();
		await("com.guozitv.server.key", "key", "ab12cd");
	}
}
