package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.StartApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;

/** The push binding of the started app, undone from the user centre and made again from the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.SCREEN)
public class UserBindingTest {
	private VideoPlayerActivity activity;

	/** The user centre's binding state, as message 25 opens it. */
	private String userCentre() throws InterruptedException {
		// msg 25 opens the user centre; its bind-state text is read back.
		activity.uiHandler.sendEmptyMessage(25);
		StartApp.run(500);
		return ((TextView) activity.settingsDialog.findViewById(R.id.dialog_user_bind_state)).getText().toString();
	}

	/** Runs the app until the player has the user name (the binding poll asks every 10 s). */
	private void awaitUser(String name) throws InterruptedException {
		// 60 × 1 s covers six of the 10 s polls; username is compared with equals, so it must not
		// be null here.
		for (int i = 0; i < 60 && !activity.username.equals(name); i++) {
			StartApp.run(1000);
		}
		assertEquals(name, activity.username);
	}

	@Test
	public void unbindingFromTheUserCentreThenBindingAgain() throws Exception {
		File data = new File(getClass().getResource("/start").toURI());
		ServerStandIn server = ServerStandIn.start(data);
		// A start after a sync: the line-up comes from the cached list, which keeps the members' group (97).
		File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qipotv/7potv1.xml");
		cache.getParentFile().mkdirs();
		// The cached list is written before launch so that start reads it in place of the served
		// one.
		Files.copy(new File(data, "zb.tvportal.example/zbinterface.php").toPath(), cache.toPath());
		activity = (VideoPlayerActivity) StartApp.launch();
		StartApp.run(15000);
		awaitUser("tvuser");
		// Bound, the members' channel (016, group 97) plays.
		for (String key : new String[] {"1", "6", "DPAD_CENTER"}) {
			StartApp.press(activity, key);
		}
		StartApp.run(1000);
		assertEquals("会员影院", activity.currentChannel.name);
		assertEquals(activity.getString(R.string.binded), userCentre());

		activity.settingsDialog.findViewById(R.id.dialog_user_bind_relative).performClick();
		awaitUser("");
		// Unbinding asks the push server to delete the binding for this TV's key.
		assertTrue(server.requests().contains("GET push.service.example/tuitui.php?mod=client&action=delbang&key=tvkey01"));
		// Unbound, the player leaves it for the first channel.
		StartApp.run(1000);
		assertEquals("http://live.tvportal.example/cctv1.m3u8", activity.currentUrl);
		activity.settingsDialog.dismiss();
		assertEquals(activity.getString(R.string.nobind), userCentre());
		activity.settingsDialog.dismiss();
		// Channel 016 is the members' group (97): it asks for a log-in instead of playing.
		for (String key : new String[] {"1", "6", "DPAD_CENTER"}) {
			StartApp.press(activity, key);
		}
		StartApp.run(1000);
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		assertNotSame(activity.settingsDialog, login);
		// The channel stays CCTV-1, because the log-in is asked for instead of a switch.
		assertEquals("CCTV-1 综合", activity.currentChannel.name);
		login.dismiss();

		// The phone binds the TV again: the push server starts afresh from its data.
		ServerStandIn.start(data);
		// The next poll must see the binding again, within the 60 s awaitUser allows.
		awaitUser("tvuser");
		assertEquals(activity.getString(R.string.binded), userCentre());
	}
}
