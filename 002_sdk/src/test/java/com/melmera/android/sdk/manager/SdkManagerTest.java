package com.melmera.android.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.ConnectivityManager;
import android.os.Environment;

import com.melmera.android.sdk.config.ServiceConfig;
import com.quadarex.util.AliliveApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerStandIn;

/** J1: AliliveApplication.onCreate starts the SDK: core health, network type, library upgrade check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkManagerTest.App.class)
public class SdkManagerTest {

	static ServerStandIn server;

	/** The app on a device on WiFi, with the stand-in answering. */
	public static class App extends AliliveApplication {
		@Override
		public void onCreate() {
			try {
				SdkTestSupport.resetSingletons();
				File data = new File(getCacheDir(), "server");
				SdkTestSupport.reply(data, "127.0.0.1/health", "{\"err_code\":0}");
				server = ServerStandIn.start(data);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			SdkTestSupport.setNetwork(this, ConnectivityManager.TYPE_WIFI);
			super.onCreate();
		}
	}

	@Test
	public void onCreateInitialisesTheSdk() throws Exception {
		assertSame(RuntimeEnvironment.getApplication(), SdkManager.getApplication());
		File store = new File(Environment.getExternalStorageDirectory(), SdkManager.getSdkPrefix());
		assertEquals(store.getAbsolutePath(), ServiceConfig.APP_DATA_DIRECTORY);
		assertEquals(new File(store, "upgrade.lock").getAbsolutePath(), ServiceConfig.UPGRADE_LOCK_FILE);

		SdkTestSupport.awaitRequests(server, "GET upgrade.p2pvault.example/upgrade/Android.json", 1);
		assertEquals("[GET 127.0.0.1/health, GET 127.0.0.1/set?network=2, GET upgrade.p2pvault.example/upgrade/Android.json]",
				server.requests().toString());
	}
}
