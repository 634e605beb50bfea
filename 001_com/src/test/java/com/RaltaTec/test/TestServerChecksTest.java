package com.RaltaTec.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ServerStandIn;

/** Every purchase and permission call asks the check server, which refuses, and ends in its refusal broadcast. */
@RunWith(RobolectricTestRunner.class)
public class TestServerChecksTest {
	/**
	 * Filled on the main looper by the receiver registered in setUp; awaitBroadcast idles that
	 * looper before it scans the list.
	 */
	private final List<Intent> broadcasts = new ArrayList<Intent>();
	private ServerStandIn remote;
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		File data = Files.createTempDirectory("checks").toFile();
		// the key service knows no key for this TV
		new File(data, "my.service.example/member").mkdirs();
		// The mkdirs above must run first, since createNewFile does not create missing parent
		// directories.
		new File(data, "my.service.example/member/tuitui_client.php").createNewFile();
		remote = ServerStandIn.start(data);
		Application app = RuntimeEnvironment.getApplication();
		// A fixed android_id makes every run appear as the same TV.
		Settings.Secure.putString(app.getContentResolver(), "android_id", "tv-1");
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] {"download.permission", "downloadforuser", "download.isblance",
				"view.permission", "viewforuser", "view.isblance", "takeoffblance", "getblance", "getpermissionforapp"}) {
			// All nine actions share the prefix that awaitBroadcast also prepends, so callers pass
			// only the suffix.
			filter.addAction("com.guozitv.server." + action);
		}
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, filter);
		server = new TestServer(app);
	}

	/**
	 * Polls for up to ten seconds. Each pass runs pending main-looper work so queued broadcasts
	 * reach the receiver, then scans the list, and sleeps 20 ms between passes. When several
	 * intents match, the earliest one is returned.
	 */
	private Intent awaitBroadcast(String action) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent intent : broadcasts) {
				if (intent.getAction().equals("com.guozitv.server." + action)) {
					return intent;
				}
			}
		}
		throw new AssertionError("no broadcast " + action + "; requests " + remote.requests());
	}

	@Test
	public void appDownloadAndPurchaseAreRefused() throws Exception {
		server.downLoadApp("7");
		assertEquals("nopermission", awaitBroadcast("download.permission").getStringExtra("returnvalue"));

		// no permission for the user's own download: the balance is asked and is short
		server.isDownloadPermissionForUser("7");
		Intent balance = awaitBroadcast("download.isblance");
		assertFalse(balance.getBooleanExtra("returnvalue", true));
		assertEquals("0", balance.getStringExtra("price"));

		server.takeOffBlance("7", "");
		assertEquals("blanceNotenough", awaitBroadcast("takeoffblance").getStringExtra("returnvalue"));

		// "buy?" confirmed asks the balance again
		broadcasts.clear();
		// The list was cleared first, so the earlier download.isblance broadcast cannot satisfy
		// the wait below. The newest dialog is taken to be the one ifBuy shows.
		server.ifBuy();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(awaitBroadcast("download.isblance").getBooleanExtra("returnvalue", true));
		// These two checks return their answer directly, so there is no broadcast to wait for.
		assertFalse(server.isUsePermissionApp("7"));
		assertFalse(server.isUsePermissionAppForUser("7"));
	}

	@Test
	public void viewingBalanceAndAppPermissionAreRefused() throws Exception {
		server.viewVideo("8");
		assertEquals("nopermission", awaitBroadcast("view.permission").getStringExtra("returnvalue"));

		server.requestViewPermission("8");
		assertFalse(awaitBroadcast("view.isblance").getBooleanExtra("returnvalue", true));

		server.setName("alice");
		server.getBlance();
		assertEquals("0", awaitBroadcast("getblance").getStringExtra("returnvalue"));

		server.getAppPermission("com.example.app");
		Intent permission = awaitBroadcast("getpermissionforapp");
		assertFalse(permission.getBooleanExtra("returnvalue", true));
		assertNotNull(remote.lastBody("GET vip.service.example/api/check/checkapkb.php"));
	}
}
