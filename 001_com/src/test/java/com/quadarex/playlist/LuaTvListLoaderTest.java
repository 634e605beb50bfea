/*
 * Tests that LuaTvListLoader runs the getTVList function of an encrypted Lua script kept in the
 * app's files folder and turns the JSON it returns into a programme schedule. Each test first
 * writes a script with withScript and only then builds the loader, because the loader reads that
 * file from the same context. The tests cover how date, time, name and playtime reach the
 * ProgramItem fields, how the current programme is picked and stored in a cache map keyed by
 * channel id supplied by the caller, and the empty results when the script fails or has no
 * getTVList.
 */
package com.quadarex.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quadarex.model.ProgramItem;
import com.quadarex.model.ProgramSchedule;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The programme guide comes from files/gettvlist.lua, an AES file run by the Lua engine. */
@RunWith(RobolectricTestRunner.class)
public class LuaTvListLoaderTest {

	/** Writes files/gettvlist.lua in the data's format: AES/CBC/PKCS5Padding with the key and IV of CryptoUtil. */
	private static Context withScript(String lua) throws Exception {
		// Robolectric's application context, whose files folder is where the loader looks for the
		// script.
		Context context = RuntimeEnvironment.getApplication();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Both key and IV are 16-byte ASCII strings, so this is AES-128 in CBC mode; they must
		// match the loader's decryption or the script cannot be read.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"),
				new IvParameterSpec("AES_IV_16_BYTES_".getBytes()));
		// The file is overwritten on each call, so a test that calls withScript twice leaves only
		// its last script in place.
		FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "gettvlist.lua"));
		// doFinal pads the UTF-8 bytes of the script up to a multiple of 16 bytes before they are
		// written.
		out.write(cipher.doFinal(lua.getBytes("UTF-8")));
		out.close();
		return context;
	}

	@Test
	public void scriptScheduleIsParsedForTheChannel() throws Exception {
		// getTVList builds its JSON from the id it is passed, so the title check below proves the
		// loader's channel id, plus sign included, reaches the script unchanged; the trailing 0 is
		// a second Lua return value.
		Context context = withScript("function getTVList(id)\n"
				+ "  return '{\"date\":\"2024-05-01\",\"items\":['\n"
				+ "    .. '{\"time\":\"19:00\",\"name\":\"News of ' .. id .. '\",\"playtime\":\"30\"},'\n"
				+ "    .. '{\"time\":\"19:30\",\"name\":\"Film\",\"playtime\":\"90\"}]}', 0\n"
				+ "end\n");

		ProgramSchedule schedule = new LuaTvListLoader("cctv+1", context, "").loadSchedule();

		// The JSON holds one date, and all of its items land in a single section.
		assertEquals(1, schedule.sections.size());
		ArrayList<ProgramItem> items = schedule.sections.get(0);
		assertEquals(2, items.size());
		ProgramItem first = items.get(0);
		assertEquals("19:00", first.time);
		assertEquals("News of cctv+1", first.title);
		// playtime stays the string "30" and is not turned into a number.
		assertEquals("30", first.duration);
		assertEquals("2024-05-01", first.date);
		assertEquals("cctv+1", first.channel);
		assertEquals("Film", items.get(1).title);
	}

	@Test
	public void currentProgramIsTheLastOneStartedAndScheduleIsCached() throws Exception {
		// "24:00" is after any minute of the day, so "00:00" is always the programme on now.
		Context context = withScript("function getTVList(id)\n"
				+ "  return '{\"date\":\"d\",\"items\":[{\"time\":\"--\",\"name\":\"Bad\",\"playtime\":\"1\"},'\n"
				+ "    .. '{\"time\":\"00:00\",\"name\":\"Night\",\"playtime\":\"1\"},'\n"
				+ "    .. '{\"time\":\"24:00\",\"name\":\"Later\",\"playtime\":\"1\"}]}'\n"
				+ "end\n");
		HashMap<String, SoftReference<ProgramSchedule>> cache = new HashMap<String, SoftReference<ProgramSchedule>>();

		// Of the three start times, "Night" at "00:00" must be chosen and the malformed "--" must
		// not, so the answer is "Night".
		assertEquals("Night", new LuaTvListLoader("c1", context, "").getCurrentProgram(cache));
		// The cached schedule still holds all three items, the malformed one included, so picking
		// the current programme does not remove items from the schedule.
		assertEquals(3, cache.get("c1").get().sections.get(0).size());
	}

	@Test
	public void failingOrEmptyScriptGivesEmptySchedule() throws Exception {
		// The counter n makes the first two calls raise a Lua error and the third return an empty
		// string, so the schedule ends up empty whether or not the loader retries.
		Context context = withScript("n = 0\nfunction getTVList(id) n = n + 1; if n < 3 then error('site down') end return '' end\n");
		assertTrue(new LuaTvListLoader("c1", context, "").loadSchedule().sections.isEmpty());
		// A script that defines no getTVList gives an empty string for the current programme
		// instead of an exception.
		assertEquals("", new LuaTvListLoader("c1", withScript("x = 1\n"), "").getCurrentProgram(
				new HashMap<String, SoftReference<ProgramSchedule>>()));
	}
}
