/*
 * Boots a whole application through AliliveApplication.onCreate and checks what SdkManager sets
 * up: the application reference, the data directory and upgrade lock under external storage, and a
 * library upgrade. The App subclass writes ServerStandIn's replies before super.onCreate runs,
 * because the SDK sends its first requests from there. The test then waits for the manifest fetch,
 * ends the upgrade's random wait early, and polls for the saved manifest before it checks the
 * installed files.
 */
package com.melmera.android.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.ConnectivityManager;
import android.os.Environment;

import com.melmera.android.sdk.config.ServiceConfig;
import com.quadarex.util.AliliveApplication;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerStandIn;

/**
 * AliliveApplication.onCreate starts the SDK: core health, network type, and the library upgrade, which
 * installs the jar, jni and core libraries of a newer served manifest into the app's files and saves the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkManagerTest.App.class)
public class SdkManagerTest {
	private static final String SERVER = "upgrade.p2pvault.example/upgrade/";
	/**
	 * Pairs of manifest key and file name, read two at a time.
	 */
	private static final String[] LIBS = {"jar", "ys-service.jar", "jni", "libys-jni.so", "core", "libys-core.so"};

	static ServerStandIn server;
	static String manifest;

	/** The app on a device on WiFi, with the stand-in answering. */
	public static class App extends AliliveApplication {
		@Override
		public void onCreate() {
			try {
				// onCreate runs once for each test's application, before the test method runs, so
				// the reset happens here rather than in a @Before method.
				SdkTestSupport.resetSingletons();
				File data = new File(getCacheDir(), "server");
				SdkTestSupport.reply(data, "127.0.0.1/health", "{\"err_code\":0}");
				StringBuilder libs = new StringBuilder();
				for (int i = 0; i < LIBS.length; i += 2) {
					SdkTestSupport.reply(data, SERVER + LIBS[i + 1], LIBS[i + 1] + " v2");
					// Each md5 is the lowercase hex digest of exactly the body served for that
					// file, zero-padded to 32 digits, so every download passes its check.
					String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
							.digest((LIBS[i + 1] + " v2").getBytes(StandardCharsets.UTF_8))));
					// Builds {"jar":{...},"jni":{...},"core":{...}}, each entry at version 2 with
					// a url pointing at its served file.
					libs.append(i == 0 ? "{" : ",").append("\"" + LIBS[i] + "\":{\"version\":\"2\",\"url\":\"http://"
							+ SERVER + LIBS[i + 1] + "\",\"md5\":\"" + md5 + "\"}");
				}
				manifest = libs.append("}").toString();
				SdkTestSupport.reply(data, SERVER + "Android.json", manifest);
				server = ServerStandIn.start(data);
			} catch (Exception e) {
				// onCreate cannot throw checked exceptions, so any failure in this setup is
				// rethrown as an AssertionError.
				throw new AssertionError(e);
			}
			SdkTestSupport.setNetwork(this, ConnectivityManager.TYPE_WIFI);
			super.onCreate();
		}
	}

	@Test
	public void onCreateInitialisesTheSdkAndInstallsNewerLibraries() throws Exception {
		assertSame(RuntimeEnvironment.getApplication(), SdkManager.getApplication());
		File store = new File(Environment.getExternalStorageDirectory(), SdkManager.getSdkPrefix());
		assertEquals(store.getAbsolutePath(), ServiceConfig.APP_DATA_DIRECTORY);
		assertEquals(new File(store, "upgrade.lock").getAbsolutePath(), ServiceConfig.UPGRADE_LOCK_FILE);

		SdkTestSupport.awaitRequests(server, "GET " + SERVER + "Android.json", 1);
		// Without this call the test would have to sit through the upgrade's random delay before
		// any library is fetched.
		SdkTestSupport.skipUpgradeWait();
		File saved = new File(store, "Android.json");
		// Up to 200 tries of 50 ms each, 10 s in all.
		for (int i = 0; i < 200 && !saved.exists(); i++) {
			Thread.sleep(50);
		}
		assertEquals(manifest, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		for (int i = 1; i < LIBS.length; i += 2) {
			assertEquals(LIBS[i] + " v2", new String(Files.readAllBytes(
					new File(RuntimeEnvironment.getApplication().getFilesDir(), LIBS[i]).toPath()), StandardCharsets.UTF_8));
		}
		// The health request is the first one sent, ahead of the manifest fetch.
		assertEquals("GET 127.0.0.1/health", server.requests().get(0));
	}
}
