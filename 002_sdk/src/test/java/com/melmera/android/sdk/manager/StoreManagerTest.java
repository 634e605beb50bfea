/*
 * Tests StoreManager's download, copy and lock, with a store directory in tmp and ServerStandIn
 * serving one library. downloadFile fetches into the app's cache, keeps the file only when its MD5
 * matches the expected hex digest, and sends nothing on a mobile network.
 * copyJniSoFromSdCardToFiles then installs the cached file into the app's files directory. The
 * lock can be held only once, even by the same StoreManager, until releaseFileLock.
 */
package com.melmera.android.sdk.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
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

/** Library downloads with their MD5 check, and the store lock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreManagerTest {

	/**
	 * Fetched as a GET, which the server records without the scheme.
	 */
	private static final String URL = "http://upgrade.p2pvault.example/upgrade/libys-jni.so";
	// MD5 of "jni library"
	private static final String MD5 = "B979A4C61BDE3F0B5F888D5DD0AFBCE8";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ServerStandIn server;
	private Context context;
	private File store;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetSingletons();
		File data = tmp.newFolder("server");
		SdkTestSupport.reply(data, "upgrade.p2pvault.example/upgrade/libys-jni.so", "jni library");
		server = ServerStandIn.start(data);
		store = SdkTestSupport.useStore(tmp.newFolder("store"));
		context = RuntimeEnvironment.getApplication();
		// WiFi is the default here; the mobile test overrides it.
		SdkTestSupport.setNetwork(context, ConnectivityManager.TYPE_WIFI);
	}

	@Test
	public void downloadsALibraryAndChecksItsMd5() throws Exception {
		File file = new File(context.getCacheDir(), "libys-jni.so");
		// The digest is passed in lowercase, the way the manifests write their md5 values.
		assertTrue(StoreManager.getInstance().downloadFile(context, URL, "libys-jni.so", MD5.toLowerCase()));
		assertArrayEquals("jni library".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
		assertEquals("[GET upgrade.p2pvault.example/upgrade/libys-jni.so]", server.requests().toString());
		// The library is installed from the app's own cache, not from the shared store that other apps write.
		assertFalse(new File(store, "libys-jni.so").exists());
		// Returns true once the file from the cache has been copied into getFilesDir().
		assertTrue(StoreManager.getInstance().copyJniSoFromSdCardToFiles((Application) context, "libys-jni.so"));
		assertArrayEquals("jni library".getBytes(StandardCharsets.UTF_8),
				Files.readAllBytes(new File(context.getFilesDir(), "libys-jni.so").toPath()));

		// When the digest does not match, downloadFile returns false and removes the file it
		// fetched, so no mismatching library stays in the cache.
		assertFalse(StoreManager.getInstance().downloadFile(context, URL, "libys-jni.so",
				"00000000000000000000000000000000"));
		assertFalse(file.exists());
	}

	@Test
	public void downloadsOnlyOnWifiOrEthernet() {
		SdkTestSupport.setNetwork(context, ConnectivityManager.TYPE_MOBILE);
		assertFalse(StoreManager.getInstance().downloadFile(context, URL, "libys-jni.so", MD5));
		// The network type is checked before any request, so nothing reaches the server.
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void theStoreLockIsHeldOnceUntilReleased() {
		StoreManager store = StoreManager.getInstance();
		// A second try while the lock is held fails; after releaseFileLock the lock can be taken
		// again.
		assertTrue(store.tryGetCureFileLock());
		assertFalse(store.tryGetCureFileLock());
		store.releaseFileLock();
		assertTrue(store.tryGetCureFileLock());
		store.releaseFileLock();
	}
}
