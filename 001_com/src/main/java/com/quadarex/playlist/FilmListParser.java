/*
 * Downloads a film list and converts each film element into an AppInfo, appending it to the result
 * when the matching end tag arrives. The client is created here and handed to the inherited
 * fetchParser, and the finally block closes it. The method returns null when no parser is obtained
 * or when a read or parse fails; a document with no film elements yields an empty list.
 */
package com.quadarex.playlist;

import android.net.http.AndroidHttpClient;

import com.quadarex.model.AppInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 电影列表解析
 */
public final class FilmListParser extends PlaylistParserBase {
    // 解析电影列表
    public static ArrayList fetchFilms(String channelurl) {
        // Allocated before fetching, so a document without films still yields a list rather than
        // null.
        ArrayList films = new ArrayList();
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        XmlPullParser parser = fetchParser(channelurl, client);
        if (parser == null) {
            return null;
        }

        AppInfo film = null;
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("film")) {
                        film = new AppInfo();
                        film.name = parser.getAttributeValue(null, "title");
                        film.downloadUrl = parser.getAttributeValue(null, "url");
                        film.iconUrl = parser.getAttributeValue(null, "img");
                        // The content attribute is read as the package name, and the title doubles
                        // as the apk name below.
                        film.packageName = parser.getAttributeValue(null, "content");
                        film.apkName = film.name;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equalsIgnoreCase("film")) {
                        films.add(film);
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

        return films;
    }
}
