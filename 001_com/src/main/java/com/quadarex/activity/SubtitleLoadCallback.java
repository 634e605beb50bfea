/*
 * Parses the string held in the received object's a field as HTML with Jsoup and walks every url
 * element. Each element's text is written to the static MediaControllerTV.lastTitle, so the last
 * one wins, and no match leaves it unchanged.
 */
package com.quadarex.activity;

import com.quadarex.wedgit.MediaControllerTV;

import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

final class SubtitleLoadCallback extends com.a.a.d.a.d {
    final VideoPlayerActivity activity;

    SubtitleLoadCallback(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void a(com.a.a.d.h response) {
        Iterator it = Jsoup.parse((String) response.a).select("url").iterator();
        while (it.hasNext()) {
            MediaControllerTV.lastTitle = ((Element) it.next()).text();
        }
    }
}
