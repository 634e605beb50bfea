/*
 * Loads the playlist XML from a remote address into a ConfigData, using the same element handling
 * as the local loader. It differs in three ways: it reads a tn attribute per channel, treats a
 * malformed class entry as a failed load, and deletes no file. The HTTP client is created here,
 * passed to fetchParser, and closed on every path once parsing ends. It returns null if no parser
 * is obtained or parsing fails.
 */
package com.quadarex.playlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;

import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ConfigData;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RemotePlaylistParser extends PlaylistParserBase {
	public static ConfigData loadRemotePlaylist(String playlistUrl,
			Context context) {
		ConfigData result = new ConfigData();
		List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
		// The client is created here and not inside fetchParser, so this method can close it in
		// finally after the response stream has been consumed.
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
		ChannelInfo channelInfo = null;
		ArrayList<String> mLinks = null;
		ArrayList<String> mRate = null;
		ArrayList<String> mluname = null;
		// Null means the parser or the request failed. A non-200 response still yields a parser
		// with no input.
		XmlPullParser parser = fetchParser(playlistUrl, httpClient);

		if (parser != null) {
			try {
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equals("header")) {
							result.server = parser.getAttributeValue(null, "server");
							String type_temp = parser.getAttributeValue(null,
									"classes");
							if (type_temp != null) {
								HashMap<Integer, String> types = new HashMap<Integer, String>();
								ArrayList<Integer> typesOrder = new ArrayList<Integer>();
								// Example: "3-News,5-Sports" gives typeOrder [45, 3, 5]. An entry
								// with no dash throws ArrayIndexOutOfBoundsException, which is
								// caught below and turns the whole load into null.
								String[] type = type_temp.trim().split(",");
								types.put(45, "播放记录");
								typesOrder.add(45);
								for (int i = 0; i < type.length; i++) {
									String[] pair = type[i].trim().split(
											"-");
									types.put(Integer.parseInt(pair[0]),
											pair[1]);
									typesOrder.add(Integer
											.parseInt(pair[0]));
								}
								result.typeNames = types;
								result.typeOrder = typesOrder;
							}
							String currentPro_temp = parser.getAttributeValue(
									null, "probability");
							if (currentPro_temp != null) {
								SharedPreferences preference = context
										.getSharedPreferences("alilive",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preference.edit();
								editor.putString("probability", currentPro_temp);
								editor.commit();
							}
						} else if (name.equals("channel")) {
							mLinks = new ArrayList<String>();
							mRate = new ArrayList<String>();
							mluname = new ArrayList<String>();
							channelInfo = new ChannelInfo();
							channelInfo.id = parser.getAttributeValue(null, "id");
							channelInfo.number = parser.getAttributeValue(null,
									"classnum");
							channelInfo.epg = parser.getAttributeValue(null, "epg");
							channelInfo.icon = parser.getAttributeValue(null,
									"icon");
							channelInfo.name = parser.getAttributeValue(null,
									"name");
							// The tn attribute is an initial sourceCount; a non-numeric value throws
							// NumberFormatException, which is not caught.
							if (parser.getAttributeValue(null, "tn") != null) {
								channelInfo.sourceCount = Integer.parseInt(parser
										.getAttributeValue(null, "tn"));
							} else {
								channelInfo.sourceCount = 0;
							}
							channelInfo.type = parser.getAttributeValue(null,
									"class");
							String uname_temp = parser.getAttributeValue(null,
									"uname");

							if (uname_temp != null
									&& uname_temp.length() != 0) {
								channelInfo.uname = uname_temp;
							} else {
								channelInfo.uname = "alilive";
							}
						} else if (name.equalsIgnoreCase("url")) {
							String rateName = "标清";
							try{
							String rateAttr = parser.getAttributeValue(null, "name");
							if (rateAttr != null) {
								rateName = rateAttr;
							}
							}catch(Exception e){
								
							}
							String mLink = parser.nextText().trim();
							mluname.add(rateName);
							// A link that splits on ":///" into exactly two parts becomes a local
							// playback request carrying the parts as type and playlink; other
							// links are kept unchanged.
							String[] typeAndLink = mLink.split(":///");
							if (typeAndLink != null && typeAndLink.length == 2) {
								mLinks.add("http://localhost:9006/record.m3u8?type="
										+ typeAndLink[0]
										+ "&playlink="
										+ typeAndLink[1]);
							} else {
								mLinks.add(mLink);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("channel")) {
							if (mRate != null && mRate.size() != 0) {
								channelInfo.rates = mRate;
							}
							if (mLinks != null && mLinks.size() != 0) {
								channelInfo.urls = mLinks;
								// sourceCount from tn is overwritten by the real link count; channels
								// with no links are not added.
								channelInfo.sourceCount = mLinks.size();
								channelInfo.items = mluname;
								channels.add(channelInfo);
								mLinks = null;
								mRate = null;
							}
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e) {
				return null;
			} catch (XmlPullParserException e) {
				return null;
			} catch (ArrayIndexOutOfBoundsException e) {
				return null;
			} finally {
				// Closing the client also releases the response stream the parser was reading.
				if (httpClient != null) {
					httpClient.close();
				}
			}
		} else {
			// The client is closed on the failure path too, because the finally above only covers
			// the parsing branch.
			if (httpClient != null) {
				httpClient.close();
			}
			return null;
		}

		result.channels = channels;

		return result;
	}
}
