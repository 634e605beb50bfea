/*
 * Downloads one channel description over HTTP and turns its channel element into a ChannelInfo,
 * building an AdItem for each item element. The parser comes from the inherited fetchParser using
 * a client created here, and the finally block closes that client once parsing has started. Items
 * are not attached to the returned header. They land in the static playItems list, which each
 * channel start tag replaces, so callers read the items from that shared field after the call.
 */
package com.quadarex.playlist;

import android.net.http.AndroidHttpClient;

import com.quadarex.model.AdItem;
import com.quadarex.model.ChannelInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 频道信息解析
 */
public final class ChannelInfoParser extends PlaylistParserBase {
    /**
     * Shared by every call: it holds the items of the most recently opened channel element and is
     * replaced, not cleared, when the next one starts.
     */
    public static ArrayList playItems = null;
    // 解析频道信息
    public static ChannelInfo parseChannel(String channelurl) {
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        XmlPullParser parser = fetchParser(channelurl, client);
        if (parser == null) {
            return null;
        }

        ChannelInfo currentHeader = null;
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("channel")) {
                        // 声明一个普通频道
                        currentHeader = new ChannelInfo();
                        currentHeader.cycleSeconds = parser.getAttributeValue(null, "total_play_time");
                        currentHeader.code = parser.getAttributeValue(null, "code");
                        currentHeader.icon = parser.getAttributeValue(null, "icon");
                        currentHeader.name = parser.getAttributeValue(null, "name");

                        String isloop = parser.getAttributeValue(null, "way_display");
                        // Only a way_display value equal to true, ignoring case, enables looping;
                        // a missing attribute gives false.
                        currentHeader.loop = "true".equalsIgnoreCase(isloop);
                        // Every channel from this parser gets tn 1 and type 103, whatever the
                        // document says.
                        currentHeader.tn = 1;
                        currentHeader.type = "103";

                        String useralilive = parser.getAttributeValue(null, "uname");
                        if (useralilive == null || useralilive.length() == 0) {
                            currentHeader.uname = "alilive"; // 为空或未定义uname时使用默认用户名alilive
                        } else {
                            currentHeader.uname = useralilive;
                        }
                        
                        playItems = new ArrayList();
                    } else if (name.equals("item")) {
                        // 再构造一个频道item
                        AdItem ad_item = new AdItem();
                        ad_item.id = parser.getAttributeValue(null, "id");
                        ad_item.url = parser.getAttributeValue(null, "src");
                        ad_item.duration = parser.getAttributeValue(null, "playtime");
                        ad_item.startTime = parser.getAttributeValue(null, "time");
                        ad_item.title = parser.getAttributeValue(null, "title");
                        ad_item.downloadUrl = parser.getAttributeValue(null, "dowload_url");
                        // Items read here are never flagged as ads, and no attribute is consulted
                        // for it.
                        ad_item.isAd = false;
                        ad_item.scriptName = parser.getAttributeValue(null, "step_from");
                        playItems.add(ad_item);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equalsIgnoreCase("channel")) {
                        if (playItems == null || playItems.size() == 0) {
                            // 没有节目项时不返回该频道
                            currentHeader = null;
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (XmlPullParserException e) {
            return null;
        } finally {
            if (client != null) {
                client.close();
            }
        }

        return currentHeader;
    }
}
