/*
 * Checks how LuaUrlResolveThread turns a channel's page URL into a stream URL. A helper builds an
 * unstarted VideoPlayerActivity with the fields the resolver reads and writes an encrypted script
 * to its files folder. Each test then calls run() directly and checks currentUrl, which message
 * the handler got (69 on success, 67 on failure) and the historyMap cache of script text.
 */
package com.quadarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadarex.model.AdItem;
import com.quadarex.model.ChannelInfo;

import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A channel's stream URL comes from its site script (files/NAME.lua, AES) through getByUrl. */
@RunWith(RobolectricTestRunner.class)
public class LuaUrlResolveThreadTest {

	private static VideoPlayerActivity activityWithScript(String scriptName, String lua) throws Exception {
		// get() without create(), so none of onCreate runs and every field used below is set by
		// hand.
		VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class).get();
		activity.filesDirPath = activity.getFilesDir().getAbsolutePath();
		activity.uiHandler = new VideoPlayerMessageHandler(activity);
		activity.currentAdItem = new AdItem();
		activity.currentAdItem.scriptName = scriptName;
		activity.currentChannel = new ChannelInfo();
		activity.currentChannel.name = "CCTV-1";
		activity.currentUrl = "http://page.example/live/1";
		// The script file in the data's format: AES/CBC/PKCS5Padding with the key and IV of CryptoUtil.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"),
				new IvParameterSpec("AES_IV_16_BYTES_".getBytes()));
		// The file is always named site.lua, whatever scriptName holds.
		FileOutputStream out = new FileOutputStream(new File(activity.filesDirPath, "site.lua"));
		out.write(cipher.doFinal(lua.getBytes("UTF-8")));
		out.close();
		return activity;
	}

	@Test
	public void scriptResolvesThePlayUrl() throws Exception {
		VideoPlayerActivity activity = activityWithScript("site", "function getByUrl(url)\n"
				+ "  return '{\"content\":{\"result\":{\"sd\":\"' .. url .. '/sd.m3u8\"}}}'\n"
				+ "end\n");

		// run() on the test thread finishes before the asserts, and the main looper is not idled,
		// so the messages it sends stay queued for hasMessages to see.
		new LuaUrlResolveThread(activity, false, "CCTV-1").run();

		assertEquals("http://page.example/live/1/sd.m3u8", activity.currentUrl);
		assertTrue(activity.uiHandler.hasMessages(69));
		assertTrue(activity.historyMap.get("site").startsWith("function getByUrl"));
	}

	@Test
	public void noUrlOrScriptNameWithPathReportsFailure() throws Exception {
		VideoPlayerActivity activity = activityWithScript("site", "function getByUrl(url) return '{}' end\n");
		new LuaUrlResolveThread(activity, false, "CCTV-1").run();
		// With '{}' there is no URL, so currentUrl keeps the page address.
		assertEquals("http://page.example/live/1", activity.currentUrl);
		assertTrue(activity.uiHandler.hasMessages(67));
		assertFalse(activity.uiHandler.hasMessages(69));

		activity = activityWithScript("../site", "function getByUrl(url) return '' end\n");
		new LuaUrlResolveThread(activity, false, "CCTV-1").run();
		assertTrue(activity.uiHandler.hasMessages(67));
		// No script text is cached under any name.
		assertTrue(activity.historyMap.isEmpty());
	}

	@Test
	public void resultWithoutAnyQualityReportsFailure() throws Exception {
		VideoPlayerActivity activity = activityWithScript("site", "function getByUrl(url) return '{\"content\":{\"result\":{}}}' end\n");
		new LuaUrlResolveThread(activity, false, "CCTV-1").run();
		assertTrue(activity.uiHandler.hasMessages(67));
	}
}
