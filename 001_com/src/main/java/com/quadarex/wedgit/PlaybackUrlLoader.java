/*
 * Fetches, on a background thread, the segment URLs for replaying a channel between two times and
 * posts them to the controller. run() builds a query from the channel name and the start and end
 * times, then passes it to ChapterUrlFetcher. It then sends a message with what 27 to
 * eventHandler, carrying the array under "url" and the channel name under "name".
 */
package com.quadarex.wedgit;

import android.os.Bundle;
import android.os.Message;

import com.quadarex.playlist.ChapterUrlFetcher;

/**
 * 加载回看分段视频列表
 *
 */
final class PlaybackUrlLoader extends Thread {
    /**
     * 点播开始时间
     */
    private String            startTime;
    /**
     * 点播结束时间
     */
    private String            endTime;
    /**
     * 点播频道名
     */
    private String            channelName;
    final MediaControllerTV   controller;

    /**
     * 实例化对象
     * @param controller 直播控制对象
     * @param startTime 点播开始时间
     * @param endTime 点播结束时间
     * @param channelName 频道名
     */
    public PlaybackUrlLoader(
            final MediaControllerTV controller,
            final String startTime,
            final String endTime,
            final String channelName) {
        this.controller = controller;
        this.startTime = startTime;
        this.endTime = endTime;
        this.channelName = channelName;
    }

    @Override
    public final void run() {
        // The thread was created without a Runnable target, so this call does nothing.
        super.run();
        final String urlAddr = "http://vdn.apps.cntv.cn/api/liveback.do?channel="
                + this.channelName + "&starttime=";
        final String url = urlAddr + this.startTime + "&endtime=" + this.endTime + "&from=web";
        final String[] playlist = new ChapterUrlFetcher(url).fetchChapterUrls();
        final Bundle bundle = new Bundle();
        bundle.putStringArray("url", playlist);
        bundle.putString("name", this.channelName);
        final Message msg = new Message();
        msg.setData(bundle);
        msg.what = 27;
        this.controller.eventHandler.sendMessage(msg);
    }
}
