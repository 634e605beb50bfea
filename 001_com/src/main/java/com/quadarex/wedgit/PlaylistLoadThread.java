/*
 * Loads a TV schedule on a background thread. It drops any queued uiHandler message 16, stores
 * TvScheduleFetcher's result in controller.programGuide, then sends message 14, so the UI side
 * reads the guide only after it is set.
 */
package com.quadarex.wedgit;

import com.quadarex.playlist.TvScheduleFetcher;

final class PlaylistLoadThread extends Thread {
    final MediaControllerTV controller;
    private String url;

    public PlaylistLoadThread(MediaControllerTV controller,
                              String url) {
        this.controller = controller;
        this.url = url;
    }

    public final void run() {
        super.run();
        this.controller.uiHandler.removeMessages(16);
        TvScheduleFetcher fetcher = new TvScheduleFetcher(this.url,
                this.controller.context);
        this.controller.programGuide = fetcher.fetchSchedule();
        this.controller.uiHandler.sendEmptyMessage(14);
    }
}
