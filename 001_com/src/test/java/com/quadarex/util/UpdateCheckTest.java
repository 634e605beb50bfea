/*
 * Tests UpdateManager.checkUpdate against an update XML served by a local server under a fixed
 * host and path. serveUpdate writes a reply naming an app version with its APK url and a
 * splash-image version with its image url; each test then calls checkUpdate, drains the main
 * looper so posted dialogs appear, and checks dialogs, saved files, the "alilive" shared
 * preferences and the server's request log. Button clicks start downloads that finish off the main
 * thread, so awaitStartedActivity polls for the installer intent. The cases cover the prompt and
 * splash update, installing and then silencing a version, a recommended app, and the states that
 * must change nothing.
 */
package com.quadarex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.quadarex.R;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.ServerStandIn;

/** The update check asks its fixed update server, prompts for a newer version and fetches a new splash image. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	/**
	 * The query string is part of the served file's name, so the request has to carry typenumber=1
	 * exactly as written.
	 */
	private static final String UPDATE = "update.example/zbinterfaceonlineupdate.php?typenumber=1";
	private Application app;
	private File data;
	/**
	 * Kept so tests can read the list of requests the server received.
	 */
	private ServerStandIn server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		data = Files.createTempDirectory("update").toFile();
		server = ServerStandIn.start(data);
	}

	private void serve(String path, byte[] content) throws Exception {
		File file = new File(data, path);
		// Creates host folders such as update.example the first time a path under them is served.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
	}

	private void serveUpdate(int versionCode, int imageVersionCode) throws Exception {
		// The app version sits in data and the splash version in image; detail holds the text
		// shown in the prompt.
		serve(UPDATE, ("<update><data><versioncode>" + versionCode + "</versioncode><name>alilive.apk</name>"
				+ "<url>http://update.example/alilive.apk</url><detail>fix A;fix B</detail></data>"
				+ "<image><versioncode>" + imageVersionCode + "</versioncode><url>http://update.example/loadbg.png</url>"
				+ "</image></update>").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void newerVersionIsPromptedAndNewSplashImageSaved() throws Exception {
		serveUpdate(42, 3);
		File png = new File(data, "splash.png");
		// A real 4x3 PNG, so the saved copy can be checked by its first bytes.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		serve("update.example/loadbg.png", Files.readAllBytes(png.toPath()));

		// checkUpdate returns true when the server answered with an update file; the 404 case in
		// the last test returns false.
		assertTrue(new UpdateManager(app).checkUpdate());
		shadowOf(Looper.getMainLooper()).idle();

		// The server's versioncode is kept in AliliveApplication.cache as the string "42".
		assertEquals("42", AliliveApplication.cache.get("versioncode"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		File saved = new File(app.getFilesDir(), "appdata/loadbg.png");
		assertTrue(saved.length() > 0);
		// The first four bytes are the PNG signature, so the downloaded image bytes were written
		// to appdata/loadbg.png.
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4));
		// The image version is stored after saving, which the last test relies on to skip a second
		// download.
		assertEquals(3, app.getSharedPreferences("alilive", 0).getInt("imageversioncode", 0));
		assertTrue(server.requests().contains("GET " + UPDATE));
		assertTrue(server.requests().contains("GET update.example/loadbg.png"));
	}

	/** "Now" downloads the APK and hands it to the installer; "don't ask again" silences this version. */
	@Test
	public void nowInstallsTheDownloadAndNoPromptSilencesTheVersion() throws Exception {
		// Image version 0 keeps the splash image out of this test.
		serveUpdate(42, 0);
		byte[] apk = "PK-apk-bytes".getBytes(StandardCharsets.UTF_8);
		serve("update.example/alilive.apk", apk);
		// The install intent is read from this activity's list of started activities.
		Activity activity = Robolectric.setupActivity(Activity.class);

		new UpdateManager(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		// "Now" starts the APK download, which ends off the main thread, hence the polling.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_text_yes).performClick();
		Intent install = awaitStartedActivity(activity);
		File saved = new File(activity.getFilesDir(), "qipotv/alilive.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + saved, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		// other apps cannot change the package or its folder before the installer reads it
		assertFalse(Files.getPosixFilePermissions(saved.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		assertFalse(Files.getPosixFilePermissions(saved.getParentFile().toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		// After handing the APK to the installer the app kills its own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// A second check prompts again, since only "don't ask again" silences a version.
		new UpdateManager(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_text_noprompt).performClick();
		// Dialog count before the third check; an unchanged count afterwards means no new prompt.
		int shown = ShadowDialog.getShownDialogs().size();
		new UpdateManager(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		// Three checks make three requests for the update file, but the APK is fetched once, by
		// the "Now" click.
		assertEquals(3, Collections.frequency(server.requests(), "GET " + UPDATE));
		assertEquals(1, Collections.frequency(server.requests(), "GET update.example/alilive.apk"));
	}

	/** A newer recommended app is offered once; "yes" downloads it and hands it to the installer. */
	@Test
	public void recommendedAppIsOfferedOnceAndDownloaded() throws Exception {
		// The app's versioncode of 1 leads to no update prompt, so the dialog that appears is the
		// offer for app X.
		serve(UPDATE, ("<update><data><versioncode>1</versioncode></data><app><vcode>2</vcode><url>http://update.example/x.apk</url>"
				+ "<name>X</name><package>com.x</package></app></update>").getBytes(StandardCharsets.UTF_8));
		byte[] apk = "PK-x".getBytes(StandardCharsets.UTF_8);
		serve("update.example/x.apk", apk);
		Activity activity = Robolectric.setupActivity(Activity.class);

		new UpdateManager(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog offer = ShadowDialog.getLatestDialog();
		// The offer's title is the recommend_title string followed by the name element.
		assertEquals(activity.getString(R.string.recommend_title) + "X", ((TextView) offer.findViewById(R.id.tv_dialog_title)).getText().toString());
		offer.findViewById(R.id.ibt_dialog_positive).performClick();
		Intent install = awaitStartedActivity(activity);
		// The APK is saved under the name element plus ".apk".
		File saved = new File(activity.getFilesDir(), "qipotv/X.apk");
		assertEquals("file://" + saved, install.getDataString());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		assertFalse(Files.getPosixFilePermissions(saved.toPath()).contains(PosixFilePermission.OTHERS_WRITE));

		int shown = ShadowDialog.getShownDialogs().size();
		new UpdateManager(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		// The server still lists X, but no new dialog is shown on the second check.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 seconds, draining the main looper each time; returns
	 * null if nothing was started, and the callers' assertions then fail on it.
	 */
	private static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivity();
		}
		return started;
	}

	@Test
	public void ignoredVersionCurrentImageOrNoServerAnswerChangeNothing() throws Exception {
		// the user asked not to be prompted again for version 42, and the splash image is current
		SharedPreferences prefs = app.getSharedPreferences("alilive", 0);
		prefs.edit().putString("update", "yes").putInt("version", 42).putInt("imageversioncode", 3).commit();
		serveUpdate(42, 3);
		assertTrue(new UpdateManager(app).checkUpdate());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(server.requests().contains("GET update.example/loadbg.png"));

		// no version on the server (404): no prompt, nothing saved
		new File(data, UPDATE).delete();
		// Cleared so neither the no-prompt flag nor the stored image version can explain the
		// missing dialog.
		prefs.edit().clear().commit();
		assertFalse(new UpdateManager(app).checkUpdate());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(new File(app.getFilesDir(), "appdata/loadbg.png").exists());
	}
}
