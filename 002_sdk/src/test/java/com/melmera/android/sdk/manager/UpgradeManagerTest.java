/*
 * Checks how UpgradeManager compares the local Android.json with the served one, and how
 * JarUpgradeManager guards the jar with its MD5. Setup resets singletons, points the store at tmp,
 * registers the app with SdkManager, and installs version-1 copies of the three libraries in the
 * app's files directory. installedJar can then tell whether an upgrade attempt replaced anything.
 */
package com.melmera.android.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.ConnectivityManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerStandIn;

/** The local and the server's version manifest (Android.json) compared; a library whose MD5 differs is not installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeManagerTest {

	private static final String SERVER = "upgrade.p2pvault.example/upgrade/";
	// MD5 of "jar v2"
	private static final String JAR_MD5 = "60084cadb55a8e9d70600358bee15b2e";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ServerStandIn server;
	private File data;
	private File localVersions;
	private Application app;

	/**
	 * Only jar has a url and an md5; jni and core stay at version 1, so the jar entry is the only
	 * thing either test changes.
	 */
	private static String manifest(String jarVersion, String jarMd5) {
		return "{\"jar\":{\"version\":\"" + jarVersion + "\",\"url\":\"http://" + SERVER + "ys-service.jar\",\"md5\":\""
				+ jarMd5 + "\"},\"jni\":{\"version\":\"1\"},\"core\":{\"version\":\"1\"}}";
	}

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetSingletons();
		data = tmp.newFolder("server");
		SdkTestSupport.reply(data, SERVER + "ys-service.jar", "jar v2");
		server = ServerStandIn.start(data);
		localVersions = new File(SdkTestSupport.useStore(tmp.newFolder("store")), "Android.json");
		app = RuntimeEnvironment.getApplication();
		// The app is registered with SdkManager before any upgrade manager is obtained.
		SdkManager.getInstance(app);
		// StoreManagerTest shows that downloads do not run on a mobile network, so WiFi is set.
		SdkTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI);
		// Each version-1 file holds its own name plus " v1", to compare against after an upgrade
		// attempt.
		for (String lib : new String[] {"ys-service.jar", "libys-jni.so", "libys-core.so"}) {
			SdkTestSupport.reply(app.getFilesDir(), lib, lib + " v1");
		}
	}

	private String installedJar() throws Exception {
		return new String(Files.readAllBytes(new File(app.getFilesDir(), "ys-service.jar").toPath()),
				StandardCharsets.UTF_8);
	}

	@Test
	public void sameVersionsFetchNothing() throws Exception {
		SdkTestSupport.reply(data, SERVER + "Android.json", manifest("1", JAR_MD5));
		SdkTestSupport.reply(localVersions.getParentFile(), "Android.json", manifest("1", JAR_MD5));

		// Runs on the test thread, so the assertions below see its result at once.
		UpgradeManager.getInstance(app).upgradeLibrariesImpl();

		// With equal versions the upgrade stops after the manifest fetch, and no library request
		// is sent.
		assertEquals("[GET " + SERVER + "Android.json]", server.requests().toString());
		assertEquals("ys-service.jar v1", installedJar());
	}

	@Test
	public void aJarWithAnotherMd5IsNotInstalled() throws Exception {
		// The jar's version goes up to 2, but the md5 given is not the digest of the served "jar
		// v2" body.
		SdkTestSupport.reply(data, SERVER + "Android.json", manifest("2", "0123456789abcdef0123456789abcdef"));
		UpgradeManager upgrade = UpgradeManager.getInstance(app);
		// Loads the served manifest, so the jar upgrade has a newer version to act on.
		assertTrue(VersionManager.getInstance().loadServerLibVersion());
		try {
			// The mismatching digest comes out as an IllegalStateException, and the installed jar
			// stays at v1.
			JarUpgradeManager.getInstance(upgrade).upgradeJarLibrary();
			fail();
		} catch (IllegalStateException expected) {
		}
		assertEquals("ys-service.jar v1", installedJar());
	}
}
