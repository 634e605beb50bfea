package com.melmera.android.sdk.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melmera.android.sdk.config.ServiceConfig;
import com.melmera.android.sdk.factory.MonitorManagerFactory;
import com.melmera.android.sdk.factory.ServiceManagerFactory;
import com.melmera.android.sdk.loader.MelmeraClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.ServerStandIn;

/** Set-up shared by the SDK's tests. */
final class SdkTestSupport {

	/**
	 * The SDK keeps process-wide singletons; Robolectric gives every test a new application, so
	 * they are dropped before each test.
	 */
	static void resetSingletons() throws Exception {
		// Each of these classes keeps its singleton in a static field named instance.
		Class<?>[] classes = {SdkManager.class, UpgradeManager.class, JarUpgradeManager.class,
				JniSoUpgradeManager.class, CoreSoUpgradeManager.class, VersionManager.class,
				LoaderManager.class, StoreManager.class, MelmeraClassLoader.class};
		for (Class<?> c : classes) {
			set(c, "instance");
		}
		set(ServiceManagerFactory.class, "serviceManager");
		set(MonitorManagerFactory.class, "monitorManager");
	}

	/**
	 * Nulls the static field. It throws NoSuchFieldException if the field is renamed.
	 */
	private static void set(Class<?> c, String name) throws Exception {
		Field field = c.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Points the SDK's data directory and lock files at dir. */
	static File useStore(File dir) {
		// These are static fields, so the change lasts for the rest of the process unless set
		// again.
		ServiceConfig.APP_DATA_DIRECTORY = dir.getPath();
		ServiceConfig.UPGRADE_LOCK_FILE = new File(dir, "upgrade.lock").getPath();
		ServiceConfig.CHECK_LOCK_FILE = new File(dir, "check.lock").getPath();
		return dir;
	}

	/** Connects the device to a network of the type (the type name comes from the shadow in robolectric.properties). */
	static void setNetwork(Context context, int type) {
		Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
						true, NetworkInfo.State.CONNECTED));
	}

	/** The stand-in's answer to http://HOST/PATH[?QUERY], given as "HOST/PATH[?QUERY]". */
	static void reply(File dataDir, String request, String body) throws Exception {
		File file = new File(dataDir, request);
		// The query becomes part of the file name: "h/set?network=2" is stored as the file
		// "set?network=2" in h.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	/** Waits up to 10 s until the stand-in has received count requests equal to request. */
	static void awaitRequests(ServerStandIn server, String request, int count) throws Exception {
		for (int i = 0; i < 200; i++) {
			int n = 0;
			for (String r : server.requests()) {
				// Only exact matches count, query included.
				if (r.equals(request)) {
					n++;
				}
			}
			if (n >= count) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + count + " x " + request + " in " + server.requests());
	}

	/** Ends the upgrade's random wait before its downloads (up to a minute) at once, as if it had run out. */
	static void skipUpgradeWait() throws Exception {
		// Gives the upgrade up to 10 s to reach its wait.
		for (int i = 0; i < 200; i++) {
			for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement frame : thread.getValue()) {
					// Finds the thread by a frame in its stack, so this depends on the method name
					// waitRandomTimesForUpdate.
					if (frame.getMethodName().equals("waitRandomTimesForUpdate")) {
						// Only the first waiting thread found is interrupted.
						thread.getKey().interrupt();
						return;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no upgrade waiting");
	}
}
