/*
 * Fetches recommended channels over the network and falls back to the local parser when the fetch
 * returns null or an empty list. It merges the recommendations into channelList, posts
 * ApplyRecommendTask to the media controller, and sends message 66 to uiHandler.
 */
package com.quadarex.activity;

import com.quadarex.playlist.LocalChannelParser;
import com.quadarex.playlist.NetworkChannelParser;

final class LoadRecommendRunnable implements Runnable {
    final VideoPlayerActivity activity;

    LoadRecommendRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void run() {
        NetworkChannelParser networkChannelParser = new NetworkChannelParser();
        this.activity.recList = networkChannelParser.fetchChannels("http://zb.7po.com/zbinterfacerec.php");
        // recGroups is taken from the same parser as recList, so the list and its group map always
        // come from one source.
        this.activity.recGroups = networkChannelParser.getContentMap();
        // The fallback replaces both the list and the group map. An empty network result therefore
        // never leaves network groups beside local channels.
        if (this.activity.recList == null || this.activity.recList.size() == 0) {
            LocalChannelParser localChannelParser = new LocalChannelParser();
            this.activity.recList = localChannelParser.loadLocalChannels(this.activity);
            this.activity.recGroups = localChannelParser.getContentMap();
        }
        // The merge runs before the post, so ApplyRecommendTask hands the combined data to
        // restoreState.
        this.activity.addRecommends(this.activity.channelList);
        this.activity.mediaController.post(new ApplyRecommendTask(this));
        this.activity.uiHandler.sendEmptyMessage(66);
    }
}
