/*
 * Tests the list parsers against XML files served by a local server: RemotePlaylistParser for the
 * main channel list, ChannelPlaylistParser for the carousel list and NetworkChannelParser for the
 * recommendation list, plus LunboXmlParser reading a carousel list from the app's files folder.
 * setUp makes a fresh data folder with a host folder inside it and starts the server on it; serve
 * then writes a reply under that host folder, so each test must serve before it fetches. Each test
 * checks the ChannelInfo fields and the per-channel item lists the parsers build from the
 * attributes.
 */
package com.quadarex.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadarex.model.AdItem;
import com.quadarex.model.BannerItem;
import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ConfigData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/** The main list, the carousel list and the recommendation list, fetched from the server and parsed into the fields the player reads. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistParsersTest {
	/**
	 * The host name matches the folder made in setUp, so a request for HOST plus a path is
	 * answered from data/zb.tvportal.example/path.
	 */
	private static final String HOST = "http://zb.tvportal.example/";
	private File data;

	@Before
	public void setUp() throws Exception {
		// A new temporary folder for each test keeps a file served in one test from answering
		// another.
		data = Files.createTempDirectory("lists").toFile();
		new File(data, "zb.tvportal.example").mkdirs();
		ServerStandIn.start(data);
	}

	private void serve(String path, String xml) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(data, "zb.tvportal.example/" + path));
		// Every reply gets the XML declaration and the tv root here, so tests pass only the
		// elements inside tv.
		out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<tv>" + xml + "</tv>").getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void mainListGivesGroupsAndChannels() throws Exception {
		serve("zbinterface.php", "<header server=\"http://img.example/\" classes=\"1-News,2-Sports\"/>"
				+ "<channel id=\"11\" classnum=\"7\" epg=\"cctv1\" icon=\"a.png\" name=\"One\" class=\"1\" uname=\"\">"
				+ "<url name=\"HD\">http://live.example/1.m3u8</url><url>p2p:///abc</url></channel>"
				+ "<channel id=\"12\" name=\"Empty\" class=\"2\" uname=\"site\"></channel>");

		ConfigData config = RemotePlaylistParser.loadRemotePlaylist(HOST + "zbinterface.php", RuntimeEnvironment.getApplication());

		assertEquals("http://img.example/", config.server);
		// 45 comes first although the header names only classes 1 and 2, so the parser puts an
		// entry of its own ahead of the server's classes.
		assertEquals(Arrays.asList(45, 1, 2), config.typeOrder);
		// Each "number-name" entry of classes is split at the dash into the key and the name:
		// "2-Sports" gives 2 and "Sports".
		assertEquals("Sports", config.typeNames.get(2));
		assertEquals(1, config.channels.size()); // a channel without urls is dropped
		ChannelInfo one = config.channels.get(0);
		assertEquals("11", one.id);
		assertEquals("7", one.number);
		assertEquals("1", one.type);
		assertEquals("cctv1", one.epg);
		// An empty uname attribute comes out as "alilive".
		assertEquals("alilive", one.uname);
		assertEquals(2, one.sourceCount);
		assertEquals(Arrays.asList("http://live.example/1.m3u8", "http://localhost:9006/record.m3u8?type=p2p&playlink=abc"), one.urls);
		// Each url gets a label: its name attribute, or "标清" when it has none, in the same order
		// as urls.
		assertEquals(Arrays.asList("HD", "标清"), one.items);

		// A reply whose classes contain an entry with no dash and that lists no channels gives
		// null instead of a config.
		serve("zbinterface.php", "<header classes=\"1-News,2\"/>");
		assertNull(RemotePlaylistParser.loadRemotePlaylist(HOST + "zbinterface.php", RuntimeEnvironment.getApplication()));
	}

	@Test
	public void carouselListGivesEpisodesByChannel() throws Exception {
		serve("zbinterfacelunbo.php", "<header id=\"9001\" name=\"Films\" class=\"101\" outputway=\"1\"><content>"
				+ "<item id=\"1\" src=\"http://vod.example/1.mp4\" time=\"00:00\" title=\"First\" step_from=\"site\"/>"
				+ "<item id=\"2\" src=\"http://vod.example/2.mp4\" time=\"01:30\" title=\"Second\"/></content></header>"
				+ "<header id=\"9002\" name=\"Nothing\"><content></content></header>"
				+ "<header id=\"9003\" name=\"Shows\"><content><item id=\"5\" title=\"Show\"/></content></header>");

		ChannelPlaylistParser parser = new ChannelPlaylistParser();
		// fetchChannels returns a raw ArrayList, which is why each element is cast below.
		ArrayList channels = parser.fetchChannels(HOST + "zbinterfacelunbo.php");

		// The header with empty content is left out, so only Films and Shows become channels.
		assertEquals(2, channels.size());
		ChannelInfo films = (ChannelInfo) channels.get(0);
		assertEquals("9001", films.id);
		// number is the header's position in the file: 9003 is the third header and gets "3" even
		// though the empty one before it was dropped.
		assertEquals("1", films.number);
		assertEquals("101", films.type);
		assertEquals("Second", films.title); // outputway 1: the last item names the channel
		assertEquals("Show", ((ChannelInfo) channels.get(1)).title);
		assertEquals("3", ((ChannelInfo) channels.get(1)).number);
		// getContentMap holds each channel's items under the channel id, as BannerItems in file
		// order.
		BannerItem first = (BannerItem) ((ArrayList) parser.getContentMap().get(films.id)).get(0);
		assertEquals("1", first.number);
		assertEquals("http://vod.example/1.mp4", first.url);
		// step_from is stored as scriptName.
		assertEquals("site", first.scriptName);
		assertEquals("First", first.title);
	}

	@Test
	public void recommendationListGivesTimedItems() throws Exception {
		serve("zbinterfacerec.php", "<header id=\"8001\" name=\"Picks\" total_playing_time=\"3600\" isloop=\"true\" icon_watermark=\"w.png\">"
				+ "<content><item id=\"1\" src=\"http://vod.example/r1.mp4\" duration=\"1800\" playing_time=\"0\" title=\"R1\"/>"
				+ "<item id=\"2\" src=\"http://vod.example/r2.mp4\" duration=\"1800\" playing_time=\"1800\" title=\"R2\" step_from=\"site\" is_ad=\"true\" qrimg=\"q.png\"/>"
				+ "</content></header>");

		NetworkChannelParser parser = new NetworkChannelParser();
		ArrayList channels = parser.fetchChannels(HOST + "zbinterfacerec.php");

		ChannelInfo picks = (ChannelInfo) channels.get(0);
		// Recommendation channels get type "102" though the XML has no class attribute.
		assertEquals("102", picks.type);
		// total_playing_time is kept as the string "3600".
		assertEquals("3600", picks.cycleSeconds);
		assertTrue(picks.loop);
		assertEquals("alilive", picks.uname);
		assertEquals("w.png", picks.mark);
		assertEquals("alilive://Picks", picks.epg);
		AdItem second = (AdItem) ((ArrayList) parser.getContentMap().get(picks.id)).get(1);
		assertEquals("http://vod.example/r2.mp4", second.url);
		// playing_time becomes startTime: R2 starts at 1800, where R1's 0 plus its 1800-second
		// duration ends.
		assertEquals("1800", second.startTime);
		assertEquals("1800", second.duration);
		assertEquals("site", second.scriptName);
		assertEquals("q.png", second.qrUrl);
		assertTrue(second.isAd);
	}

	@Test
	public void cachedCarouselListWithoutOutputwayTakesTheFirstTitle() throws Exception {
		// The cached list lives at filesDir/qipotv/lunbotv.xml; parseLunboXml reads it from there
		// with no server in play.
		File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qipotv/lunbotv.xml");
		cache.getParentFile().mkdirs();
		Files.write(cache.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<tv><header id=\"9001\" name=\"Films\"><content>"
				+ "<item id=\"1\" title=\"First\"/><item id=\"2\" title=\"Second\"/></content></header></tv>").getBytes("UTF-8"));

		ArrayList<ChannelInfo> channels = new LunboXmlParser().parseLunboXml(RuntimeEnvironment.getApplication());

		// Without outputway the first item's title names the channel, the opposite of outputway 1
		// above.
		assertEquals("First", channels.get(0).title);
	}
}
