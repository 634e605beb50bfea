/*
 * Downloads a channel list over HTTP and builds ChannelInfo headers plus a map from header id to
 * the AdItem list of each header's content element. The two entry points share the same event loop
 * and instance fields. fetchChannelsWithTimeout differs in three ways: it limits connect and read
 * waits to 4000 ms, it does not read qrimg, and it lets an index error leave the method instead of
 * returning null. Neither method clears channels or contentMap, so calls on one object, through
 * either method, append to the same results.
 */
package com.quadarex.playlist;

import android.net.http.AndroidHttpClient;

import com.quadarex.model.AdItem;
import com.quadarex.model.ChannelInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.params.HttpConnectionParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 网络频道解析
 */
public final class NetworkChannelParser extends PlaylistParserBase {
    /**
     * A header reaches this list only when its content element closes with at least one item, and
     * headers are added in document order.
     */
    ArrayList channels = new ArrayList();
    /**
     * Keyed by header id, so a repeated id replaces the earlier item list while both headers
     * remain in channels.
     */
    HashMap contentMap = new HashMap();
    ChannelInfo currentHeader = null;
    ArrayList currentItems = null;
    int headerCount = 0;

    /**
     * Returns the field itself, so callers see entries added by later calls.
     */
    public final HashMap getContentMap() {
        return contentMap;
    }

    // 解析频道列表
    public final ArrayList fetchChannels(String channelurl) {
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        XmlPullParser parser = fetchParser(channelurl, client);
        if (parser == null) {
            // This early return comes before the try block, so the finally below would not close
            // the client on this path.
            client.close();
            return null;
        }

        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("header")) {
                        // 声明一个普通频道
                        currentHeader = new ChannelInfo();
                        // The id is the key into contentMap, so a header without it files its
                        // items under a null key.
                        currentHeader.id = parser.getAttributeValue(null, "id");
                        currentHeader.cycleSeconds = parser.getAttributeValue(null, "total_playing_time");
                        currentHeader.code = parser.getAttributeValue(null, "code");
                        currentHeader.icon = parser.getAttributeValue(null, "icon");
                        currentHeader.name = parser.getAttributeValue(null, "name");
                        // Only an isloop value equal to true, ignoring case, turns on looping; a
                        // missing attribute gives false.
                        currentHeader.loop = "true".equalsIgnoreCase(parser.getAttributeValue(null, "isloop"));
                        currentHeader.tn = 1;
                        currentHeader.type = "102";

                        String useralilive = parser.getAttributeValue(null, "uname");
                        currentHeader.mark = parser.getAttributeValue(null, "icon_watermark");// 台标
                        if (useralilive == null || useralilive.length() == 0) {
                            currentHeader.uname = "alilive"; // 为空或未定义uname时使用默认用户名alilive
                        } else {
                            currentHeader.uname = useralilive;
                        }
                        // Left empty here; items are collected in currentItems and filed in
                        // contentMap.
                        currentHeader.items = new ArrayList();
                    } else if (name.equalsIgnoreCase("content")) {
                        // Each content element starts a fresh list, replacing any empty list left
                        // by an earlier content that had no items.
                        currentItems = new ArrayList();
                    } else if (name.equals("item")) {
                        // 再构造一个频道item
                        AdItem ad_item = new AdItem();
                        ad_item.id = parser.getAttributeValue(null, "id");
                        ad_item.url = parser.getAttributeValue(null, "src");
                        ad_item.duration = parser.getAttributeValue(null, "duration");
                        ad_item.startTime = parser.getAttributeValue(null, "playing_time");
                        ad_item.title = parser.getAttributeValue(null, "title");
                        ad_item.downloadUrl = parser.getAttributeValue(null, "dowload_url");
                        // is_ad must read true, ignoring case, to mark an ad; otherwise the item
                        // counts as a normal programme.
                        ad_item.isAd = "true".equalsIgnoreCase(parser.getAttributeValue(null, "is_ad"));
                        ad_item.scriptName = parser.getAttributeValue(null, "step_from");
                        ad_item.qrUrl = parser.getAttributeValue(null, "qrimg");// 二维码图片
                        currentItems.add(ad_item);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // A content element that closes with no items adds nothing, so its header is
                    // not returned.
                    if (parser.getName().equalsIgnoreCase("content")) {
                        if (currentItems != null && currentItems.size() != 0) {
                            contentMap.put(currentHeader.id, currentItems);
                            currentHeader.epg = "alilive://" + currentHeader.name;
                            channels.add(currentHeader);
                            // Cleared so a later content end cannot file the same list again.
                            currentItems = null;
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
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        } finally {
            if (client != null) {
                client.close();
            }
        }

        // A document with no filled content still returns a list, which is empty on a fresh
        // instance.
        return channels;
    }

    // 解析频道列表
    public final ArrayList fetchChannelsWithTimeout(String channelurl) {
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        // Both timeouts are in milliseconds and must be set before fetchParser issues the request.
        client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 4000); // 设置超时
        client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 4000); // 设置超时
        XmlPullParser parser = fetchParser(channelurl, client);
        if (parser == null) {
            client.close();
            return null;
        }

        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Each header start replaces currentHeader, so items belong to whichever
                    // header opened most recently.
                    if (name.equals("header")) {
                        // 声明一个普通频道
                        currentHeader = new ChannelInfo();
                        currentHeader.id = parser.getAttributeValue(null, "id");
                        currentHeader.cycleSeconds = parser.getAttributeValue(null, "total_playing_time");
                        currentHeader.code = parser.getAttributeValue(null, "code");
                        currentHeader.icon = parser.getAttributeValue(null, "icon");
                        currentHeader.name = parser.getAttributeValue(null, "name");
                        currentHeader.loop = "true".equalsIgnoreCase(parser.getAttributeValue(null, "isloop"));
                        currentHeader.tn = 1;
                        currentHeader.type = "102";

                        String useralilive = parser.getAttributeValue(null, "uname");
                        currentHeader.mark = parser.getAttributeValue(null, "icon_watermark");// 台标
                        if (useralilive == null || useralilive.length() == 0) {
                            currentHeader.uname = "alilive"; // 为空或未定义uname时使用默认用户名alilive
                        } else {
                            currentHeader.uname = useralilive;
                        }
                        currentHeader.items = new ArrayList();
                    } else if (name.equalsIgnoreCase("content")) {
                        currentItems = new ArrayList();
                    } else if (name.equals("item")) {
                        // 再构造一个频道item
                        AdItem ad_item = new AdItem();
                        ad_item.id = parser.getAttributeValue(null, "id");
                        ad_item.url = parser.getAttributeValue(null, "src");
                        ad_item.duration = parser.getAttributeValue(null, "duration");
                        ad_item.startTime = parser.getAttributeValue(null, "playing_time");
                        ad_item.title = parser.getAttributeValue(null, "title");
                        ad_item.downloadUrl = parser.getAttributeValue(null, "dowload_url");
                        ad_item.isAd = "true".equalsIgnoreCase(parser.getAttributeValue(null, "is_ad"));
                        ad_item.scriptName = parser.getAttributeValue(null, "step_from");
                        // Unlike fetchChannels, qrUrl is not read here, so those items keep the
                        // default value.
                        currentItems.add(ad_item);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equalsIgnoreCase("content")) {
                        // Same filing rule as in fetchChannels: only a non-empty content adds its
                        // header.
                        if (currentItems != null && currentItems.size() != 0) {
                            contentMap.put(currentHeader.id, currentItems);
                            currentHeader.epg = "alilive://" + currentHeader.name;
                            channels.add(currentHeader);
                            currentItems = null;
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

        return channels;
    }
}
