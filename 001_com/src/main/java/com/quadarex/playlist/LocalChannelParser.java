package com.quadarex.playlist;

import android.content.Context;

import com.quadarex.model.AdItem;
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

/**
 * 本地频道解析
 */
public final class LocalChannelParser extends PlaylistParserBase {
    ArrayList channels = new ArrayList();
    /**
     * Maps header id to the AdItem list of that header's content element; the header's own items
     * list stays empty.
     */
    HashMap contentMap = new HashMap();
    ChannelInfo currentHeader = null;
    ArrayList currentItems = null;
    int headerCount = 0;

    public final HashMap getContentMap() {
        return contentMap;
    }

    /**
     * Returns null when the file is absent, cannot be opened or fails to parse; a file with no
     * non-empty content yields an empty list.
     */
    public final ArrayList loadLocalChannels(Context context) {
        XmlPullParserFactory pullParserFactory;
        XmlPullParser parser = null;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            // A null namespace in getAttributeValue skips the namespace check, so plain attribute
            // names still match with namespace awareness on.
            pullParserFactory.setNamespaceAware(true);
            parser = pullParserFactory.newPullParser();
        } catch (XmlPullParserException e) {
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        String path = context.getFilesDir().toString() + "/";
        String filmdirectory = path;

        FileInputStream fis = null;
        filmdirectory += "qipotv";
        File uefile = new File(filmdirectory, "selftv.xml");
        if (!uefile.exists()) {
            return null;
        }
        try {
            fis = new FileInputStream(uefile);
        } catch (FileNotFoundException e) {
            return null;
        }

        try {
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(fis, null);
        } catch (XmlPullParserException e) {
            return null;
        }

        if (parser != null) {
            try {
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if (name.equals("header")) {
                            currentHeader = new ChannelInfo();
                            currentHeader.id = parser.getAttributeValue(null, "id");
                            currentHeader.cycleSeconds = parser.getAttributeValue(null, "total_playing_time");
                            currentHeader.code = parser.getAttributeValue(null, "code");
                            currentHeader.icon = parser.getAttributeValue(null, "icon");
                            currentHeader.name = parser.getAttributeValue(null, "name");

                            String isloop = parser.getAttributeValue(null, "isloop");
                            currentHeader.loop = "true".equalsIgnoreCase(isloop);
                            currentHeader.tn = 1;
                            // Local channels always get type 102 and tn 1, the same as the network
                            // channel parser gives.
                            currentHeader.type = "102";
                            currentHeader.mark = parser.getAttributeValue(null, "icon_watermark");// 台标

                            String useralilive = parser.getAttributeValue(null, "uname");
                            if (useralilive == null || useralilive.length() == 0) {
                                currentHeader.uname = "alilive"; // 为空或未定义uname时使用默认用户名alilive
                            } else {
                                currentHeader.uname = useralilive;
                            }
                            // This fresh list is not filled by this method; item objects go to
                            // contentMap instead.
                            currentHeader.items = new ArrayList();
                        } else if (name.equalsIgnoreCase("content")) {
                            currentItems = new ArrayList();
                        } else if (name.equals("item")) {
                            // 再构造一个频道广告item
                            AdItem ad_item = new AdItem();
                            ad_item.id = parser.getAttributeValue(null, "id");
                            ad_item.url = parser.getAttributeValue(null, "src");
                            ad_item.duration = parser.getAttributeValue(null, "duration");
                            ad_item.startTime = parser.getAttributeValue(null, "playing_time");
                            ad_item.title = parser.getAttributeValue(null, "title");
                            ad_item.downloadUrl = parser.getAttributeValue(null, "dowload_url");
                            // Only an is_ad value equal to true, ignoring case, marks an ad; a
                            // missing attribute gives false.
                            ad_item.isAd = "true".equalsIgnoreCase(parser.getAttributeValue(null, "is_ad"));
                            ad_item.scriptName = parser.getAttributeValue(null, "step_from");
                            ad_item.qrUrl = parser.getAttributeValue(null, "qrimg");// 二维码图片
                            currentItems.add(ad_item);
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (parser.getName().equalsIgnoreCase("content")) {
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
            } catch (ArrayIndexOutOfBoundsException e) {
                // An index error while parsing deletes the file before returning null, so later
                // calls return null at the existence check until the file is written again.
                if (uefile.exists()) {
                    uefile.delete();
                }
                return null;
            }
        }

        return channels;
    }
}
