/*
 * Loads the cached playlist XML from the app's files directory into a ConfigData. It returns null
 * if the parser cannot be made, if the file is absent or cannot be opened, or if parsing fails; a
 * read or XML error also deletes the file. A header element supplies the server, the class table
 * and an optional probability that is saved to preferences. Each channel element collects its url
 * children into link and label lists. A channel is kept only if it has at least one link.
 */
package com.quadarex.playlist;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ConfigData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class LocalPlaylistParser extends PlaylistParserBase {
	public static ConfigData loadLocalPlaylist(Context context) {
		ConfigData result = new ConfigData();
		List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
		ChannelInfo channelInfo = null;
		ArrayList<String> mLinks = null;
		ArrayList<String> mRate = null;
		ArrayList<String> mluname = null;
		XmlPullParser parser = null;
		try {
			// A namespace-aware parser still takes attributes by local name when called with a
			// null namespace, as below.
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
		} catch (XmlPullParserException e) {
			return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// The file read is qipotv/7potv1.xml inside getFilesDir().
		String path = context.getFilesDir().toString();
		path = path + "/";
		String tv_path = path + "qipotv";
		File file = new File(tv_path, "7potv1.xml");
		FileInputStream in;
		try {
			if (!file.exists()) {
				return null;
			} else {
				in = new FileInputStream(file);
			}
		} catch (Exception e) {
			return null;
		}
		try {
			parser.setInput(in, null);
		} catch (XmlPullParserException e) {
			try {
				in.close();
			} catch (IOException e1) {
			}
			return null;
		}

		if (parser != null) {
			try {
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						// The header attributes are read only when the tag is reached, so a header
						// placed after some channels still sets these fields.
						if (name.equals("header")) {
							result.server = parser.getAttributeValue(null, "server");
							String type_temp = parser.getAttributeValue(null,
									"classes");
							if (type_temp != null) {
								HashMap<Integer, String> types = new HashMap<Integer, String>();
								ArrayList<Integer> typesOrder = new ArrayList<Integer>();
								// classes is a comma list of id-name pairs. Example:
								// "3-News,5-Sports" gives typeOrder [45, 3, 5] and a name for each
								// id. Type 45 is always placed first with a fixed label. Each
								// entry must hold a number before the dash and text after it. A
								// repeated id overwrites the name but appears twice in typeOrder.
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
							// commit() writes synchronously, so the stored value is in place
							// before parsing goes on.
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
							channelInfo.type = parser.getAttributeValue(null,
									"class");
							String uname_temp = parser.getAttributeValue(null,
									"uname");
							// An empty or missing uname falls back to a fixed default.
							if (uname_temp != null
									&& uname_temp.length() != 0) {
								channelInfo.uname = uname_temp;
							} else {
								channelInfo.uname = "alilive";
							}
						} else if (name.equalsIgnoreCase("url")) {
							// The label defaults to a fixed value when the url element has no name
							// attribute.
							String rateName = "标清";
							try{
							String rateAttr = parser.getAttributeValue(null, "name");
							if (rateAttr != null) {
								rateName = rateAttr;
							}
							}catch(Exception e){
								
							}
							// nextText() moves the parser to the url end tag, so the loop's next()
							// continues after it.
							String mLink = parser.nextText().trim();
							mluname.add(rateName);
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
							// Channels with no url are dropped; sourceCount is set from the number of
							// links collected.
							if (mLinks != null && mLinks.size() != 0) {
								channelInfo.urls = mLinks;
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
				// The cached file is deleted on a read or XML error, so a damaged copy is not
				// parsed again on the next load.
				file.delete();
				return null;
			} catch (XmlPullParserException e) {
				file.delete();
				return null;
			} finally {
				// Runs on success and on every caught failure, so the input stream is closed
				// either way.
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		} else {
			return null;
		}

		result.channels = channels;

		return result;
	}
}
