/*
 * Performs the same recommendation load as LoadRecommendRunnable, reaching the activity through a
 * VideoPlayerMessageHandler. It uses the network list when it is non-empty and the local list
 * otherwise. After merging, it posts ApplyRecommendRunnable and sends message 66.
 */
package com.quadarex.activity;

import com.quadarex.playlist.LocalChannelParser;
import com.quadarex.playlist.NetworkChannelParser;

final class LoadRecommendTask implements Runnable {
    final VideoPlayerMessageHandler host;

    LoadRecommendTask(VideoPlayerMessageHandler videoPlayerMessageHandler) {
        this.host = videoPlayerMessageHandler;
    }

    public final void run() {
        NetworkChannelParser networkChannelParser = new NetworkChannelParser();
        this.host.activity.recList = networkChannelParser.fetchChannels("http://zb.7po.com/zbinterfacerec.php");
        this.host.activity.recGroups = networkChannelParser.getContentMap();

        // A null or zero-size network result switches both recList and recGroups to the local
        // parser's output.
        if (this.host.activity.recList == null || this.host.activity.recList.size() == 0) {
            LocalChannelParser localChannelParser = new LocalChannelParser();
            this.host.activity.recList = localChannelParser.loadLocalChannels(this.host.activity);
            this.host.activity.recGroups = localChannelParser.getContentMap();
        }
        // addRecommends must finish before the post below, so restoreState receives the merged
        // channel list.
        this.host.activity.addRecommends(this.host.activity.channelList);
        this.host.activity.mediaController.post(new ApplyRecommendRunnable(this));
        this.host.activity.uiHandler.sendEmptyMessage(66);
    }
}
