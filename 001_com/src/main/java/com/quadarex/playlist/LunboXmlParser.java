/*
 * Reads qipotv/lunbotv.xml from the app's files directory with an XML pull parser. It produces a
 * list of channel records and a map from channel id to that channel's episode entries. A header
 * tag starts a new ChannelInfo, a content tag starts a new episode list, each item tag appends to
 * that list, and the closing content tag files the list and adds the channel. All of this state
 * lives in instance fields, so a second parse on the same object appends to earlier results and
 * continues the channel numbering. Failures to open or parse the file return null.
 */
package com.quadarex.playlist;

import android.content.Context;

import com.quadarex.model.BannerItem;
import com.quadarex.model.ChannelInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class LunboXmlParser extends PlaylistParserBase
{
	ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
	HashMap<String, ArrayList<BannerItem>> episodesByChannel = new HashMap<String, ArrayList<BannerItem>>();
	/**
	 * State carried between pull events: the header being built and the list its content block is
	 * filling.
	 */
	ChannelInfo currentChannel = null;
	ArrayList<BannerItem> currentEpisodes = null;
	/**
	 * Running counter that numbers channels 1, 2, 3 in document order.
	 */
	int channelIndex = 0;
	/**
	 * The outputway value of the latest header. Null or "0" makes the channel title the first
	 * episode's title; any other value makes it the last episode's title.
	 */
	String outputWay = "0";
	public final ArrayList<ChannelInfo> parseLunboXml(Context context)
	{
		XmlPullParser parser = null;
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
		} catch (XmlPullParserException e)
		{
			return null;
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		}

		String filePathRoot = context.getFilesDir().toString() + "/";
		String qipoFolder = filePathRoot + "qipotv";
		File qipoFile = new File(qipoFolder, "lunbotv.xml");

		try
		{
			// A missing file returns null before any stream is opened.
			if (!qipoFile.exists())
			{
				return null;
			}
			FileInputStream qipoFIS = new FileInputStream(qipoFile);

			try
			{
				// A null encoding lets the parser detect the encoding from the document itself.
				parser.setInput(qipoFIS, null);
			} catch (XmlPullParserException e)
			{
				return null;
			}
		} catch (FileNotFoundException e)
		{
			return null;
		}

		if (parser == null)
		{
			return null;
		}
		try
		{
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						if (tag.equals("header"))
						{
							currentChannel = new ChannelInfo();
							currentChannel.id = parser.getAttributeValue(null, "id");
							// The pre-increment makes the first header's number "1".
							currentChannel.number = String.valueOf(++channelIndex);
							currentChannel.src = parser.getAttributeValue(null, "src");
							currentChannel.epg = parser.getAttributeValue(null, "epg");
							currentChannel.icon = parser.getAttributeValue(null, "icon");
							currentChannel.name = parser.getAttributeValue(null, "name");
							currentChannel.cid = parser.getAttributeValue(null, "cid");
							// A missing tn attribute becomes 0; a present value must parse as an
							// int.
							if (parser.getAttributeValue(null, "tn" )!= null)
                                        currentChannel.tn = Integer.parseInt(parser.getAttributeValue(null, "tn"));
								else
                                        currentChannel.tn = 0;                         
							currentChannel.type = parser.getAttributeValue(null, "class");

							String uname = parser.getAttributeValue(null, "uname");
							outputWay = parser.getAttributeValue(null, "outputway");					
							// A missing or empty uname defaults to alilive.
							if(uname==null||uname.length()==0)
							{
								uname = "alilive";
							}

							currentChannel.uname = uname;
						}
						else
						{
							if (tag.equalsIgnoreCase("content"))
							{
								currentEpisodes = new ArrayList<BannerItem>();
							}
							else
							{
								if (tag.equals("item"))
								{
									// Maps the item's attributes: id becomes number, src becomes
									// url, step_from becomes scriptName, and time and title keep
									// their names.
									BannerItem item = new BannerItem();

									item.number = parser.getAttributeValue(null, "id");
									item.url = parser.getAttributeValue(null, "src");
									item.time = parser.getAttributeValue(null, "time");
									item.title = parser.getAttributeValue(null, "title");
									item.scriptName = parser.getAttributeValue(null, "step_from");

									currentEpisodes.add(item);
								}
							}
						}

						break;
					case XmlPullParser.END_TAG:
						String endtag = parser.getName();
						// Only a non-empty content block registers its channel, so a header whose
						// content has no items is never added to channels. A later block with the
						// same channel id replaces the earlier list in the map.
						if (endtag.equalsIgnoreCase("content"))
						{
							if ((currentEpisodes != null) && (currentEpisodes.size() != 0))
							{
								episodesByChannel.put(currentChannel.id, currentEpisodes);

								if (outputWay == null || outputWay.trim().equals("0"))
									currentChannel.title = currentEpisodes.get(0).title;
								else
									currentChannel.title = currentEpisodes.get(currentEpisodes.size() - 1).title;
								channels.add(currentChannel);
								// Clearing the list means a second closing content tag without a
								// new opening one adds nothing.
								currentEpisodes = null;
							}
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (MalformedURLException e)
		{
			return null;
		} catch (IOException e)
		{
			return null;
		} catch (XmlPullParserException e)
		{
			return null;
		} catch (ArrayIndexOutOfBoundsException e)
		{
			// On this exception the stored file is deleted before returning null, so the next call
			// finds no file and returns null at once.
			if (qipoFile.exists())
			{
				qipoFile.delete();
			}
			return null;
		}

		return channels;

	}

	/**
	 * Filled only by parseLunboXml. Keys are channel ids; values are the episode lists of the
	 * channels it returned.
	 */
	public final HashMap<String, ArrayList<BannerItem>> getEpisodesByChannel()
	{
		return episodesByChannel;
	}

}
