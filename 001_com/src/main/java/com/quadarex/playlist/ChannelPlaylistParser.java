/*
 * Downloads a channel list and builds one ChannelInfo per header whose following content element
 * holds at least one item, plus a map from header id to that content's BannerItem list. Parsing
 * carries state across events: a header start sets currentHeader, a content start opens
 * currentItems, and each item appends to it. A content end files the list under the header id,
 * derives the header title and adds the header to channels. fetchChannels never resets these
 * instance fields, so a second call on the same object appends to the earlier results and
 * continues the numbering.
 */
package com.quadarex.playlist;

import android.net.http.AndroidHttpClient;

import com.quadarex.model.BannerItem;
import com.quadarex.model.ChannelInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 频道列表解析
 */
public final class ChannelPlaylistParser extends PlaylistParserBase {
    ArrayList channels = new ArrayList();
    /**
     * Keyed by header id; a later header with the same id replaces the earlier item list, while
     * both headers stay in channels.
     */
    HashMap contentMap = new HashMap();
    ChannelInfo currentHeader = null;
    ArrayList currentItems = null;
    /**
     * Counts every header seen, including ones later dropped for having no items, so number values
     * can have gaps.
     */
    int headerCount = 0;
    /**
     * Overwritten by every header, so the title rule comes from the header whose content is
     * closing; a header without the attribute sets it to null, which is treated like 0.
     */
    String outputWay = "0"; // 输出方式

    public final HashMap getContentMap() {
        return contentMap;
    }

    // 解析频道列表
    public final ArrayList fetchChannels(String channelurl) {
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        XmlPullParser parser = fetchParser(channelurl, client);
        if (parser == null) {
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
                        currentHeader.id = parser.getAttributeValue(null, "id");
                        currentHeader.number = String.valueOf(++headerCount);
                        currentHeader.src = parser.getAttributeValue(null, "src");
                        currentHeader.epg = parser.getAttributeValue(null, "epg");
                        currentHeader.icon = parser.getAttributeValue(null, "icon");
                        currentHeader.name = parser.getAttributeValue(null, "name");
                        currentHeader.cid = parser.getAttributeValue(null, "cid");
                        if (parser.getAttributeValue(null, "tn") != null) {
                            currentHeader.tn = Integer.parseInt(parser.getAttributeValue(null, "tn"));
                        } else {
                            currentHeader.tn = 0;
                        }
                        currentHeader.type = parser.getAttributeValue(null, "class");

                        String useralilive = parser.getAttributeValue(null, "uname");
                        outputWay = parser.getAttributeValue(null, "outputway");// 输出方式
                        if (useralilive == null || useralilive.length() == 0) {
                            currentHeader.uname = "alilive"; // 为空或未定义uname时使用默认用户名alilive
                        } else {
                            currentHeader.uname = useralilive;
                        }
                    } else if (name.equalsIgnoreCase("content")) {
                        currentItems = new ArrayList();
                    } else if (name.equals("item")) {
                        // 再构造一个频道item
                        BannerItem ad_item = new BannerItem();
                        ad_item.number = parser.getAttributeValue(null, "id");
                        ad_item.url = parser.getAttributeValue(null, "src");
                        ad_item.time = parser.getAttributeValue(null, "time");
                        ad_item.title = parser.getAttributeValue(null, "title");
                        ad_item.scriptName = parser.getAttributeValue(null, "step_from");
                        currentItems.add(ad_item);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // A content element with no items leaves its header out of both channels and
                    // the map.
                    if (parser.getName().equalsIgnoreCase("content") && currentItems != null && currentItems.size() != 0) {
                        contentMap.put(currentHeader.id, currentItems);

                        // 输出方式为0时取第一条的标题，否则取最后一条
                        if (outputWay == null || outputWay.trim().equals("0")) {
                            currentHeader.title = ((BannerItem) currentItems.get(0)).title;
                        } else {
                            // For item titles A, B, C and outputway 1 the header title becomes C;
                            // with 0 or no attribute it becomes A.
                            currentHeader.title = ((BannerItem) currentItems.get(currentItems.size() - 1)).title;
                        }

                        channels.add(currentHeader);
                        // Reset so the same list is not filed again when a later content end
                        // arrives.
                        currentItems = null;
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

        return channels;
    }
}
