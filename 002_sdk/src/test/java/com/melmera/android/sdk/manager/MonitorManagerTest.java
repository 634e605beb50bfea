/*
 * Checks MonitorManager against the local core's control requests, which ServerStandIn answers
 * from files under data. checkSystemNetwork turns the active connection into a network query and
 * returns the err_code of the reply. checkCoreService asks /health and, from the answer, deletes
 * the local Android.json, leaves it, or starts the core again. Every test begins with reset
 * singletons and a store directory that holds an empty Android.json, so whether the file still
 * exists afterward shows whether an upgrade was forced.
 */
package com.melmera.android.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import standin.ServerStandIn;

/** The network type and the core's health, asked of the local core's stand-in (control port 32719). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorManagerTest {

	/**
	 * A request in the form server.requests() records it: the method, then host, path and query
	 * without the scheme.
	 */
	private static final String HEALTH = "GET 127.0.0.1/health";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ServerStandIn server;
	private File data;
	private File versions;
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Without this reset, managers kept from an earlier test would still hold that test's
		// context and store paths.
		SdkTestSupport.resetSingletons();
		data = tmp.newFolder("server");
		server = ServerStandIn.start(data);
		// The manifest is created empty so that its deletion by checkCoreService can be seen; the
		// store directory also takes the lock files.
		versions = new File(SdkTestSupport.useStore(tmp.newFolder("store")), "Android.json");
		versions.createNewFile();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void reportsTheNetworkTypeToTheCore() throws Exception {
		// Each query gets its own reply, and the reply's err_code is what checkSystemNetwork
		// returns: WiFi sends network=2 and gets 0, mobile sends 1 and gets 0, and no network
		// sends 0 and gets 7.
		SdkTestSupport.reply(data, "127.0.0.1/set?network=2", "{\"err_code\":0}");
		SdkTestSupport.reply(data, "127.0.0.1/set?network=1", "{\"err_code\":0}");
		SdkTestSupport.reply(data, "127.0.0.1/set?network=0", "{\"err_code\":7}");
		MonitorManager monitor = new MonitorManager();

		SdkTestSupport.setNetwork(context, ConnectivityManager.TYPE_WIFI);
		assertEquals(0, monitor.checkSystemNetwork(context));
		SdkTestSupport.setNetwork(context, ConnectivityManager.TYPE_MOBILE);
		assertEquals(0, monitor.checkSystemNetwork(context));
		// With no active network the manager still reports, using network=0.
		Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals(7, monitor.checkSystemNetwork(context));

		// One request per call, in the order of the calls.
		assertEquals("[GET 127.0.0.1/set?network=2, GET 127.0.0.1/set?network=1, GET 127.0.0.1/set?network=0]",
				server.requests().toString());
	}

	@Test
	public void aStoppedCoreForcesTheUpgradeOnce() throws Exception {
		// err_code 2 from /health counts as a stopped core, and the local manifest is deleted so
		// that the next upgrade fetches everything.
		SdkTestSupport.reply(data, "127.0.0.1/health", "{\"err_code\":2}");
		MonitorManager monitor = new MonitorManager();

		monitor.checkCoreService(context);
		assertFalse(versions.exists());
		versions.createNewFile();
		// The same monitor gets the same answer a second time but leaves the recreated file alone,
		// so the forced upgrade happens only once.
		monitor.checkCoreService(context);
		assertTrue(versions.exists());
		assertEquals("[" + HEALTH + ", " + HEALTH + "]", server.requests().toString());
		// the store lock was given back
		assertTrue(StoreManager.getInstance().tryGetCureFileLock());
		StoreManager.getInstance().releaseFileLock();
	}

	@Test
	public void aHealthyCoreIsLeftAloneAndASilentOneRestarted() throws Exception {
		SdkTestSupport.reply(data, "127.0.0.1/health", "{\"err_code\":0}");
		new MonitorManager().checkCoreService(context);
		assertTrue(versions.exists());
		assertEquals("[" + HEALTH + "]", server.requests().toString());

		// no answer: the core is started again in the background, which first asks whether it is up
		new File(data, "127.0.0.1/health").delete();
		new MonitorManager().checkCoreService(context);
		// Three /health requests are awaited: the one above, this check's own, and the restarted
		// core's check of whether it is up. The restart runs on another thread, so the test polls
		// instead of asserting at once.
		SdkTestSupport.awaitRequests(server, HEALTH, 3);
		assertTrue(versions.exists());
	}
}
