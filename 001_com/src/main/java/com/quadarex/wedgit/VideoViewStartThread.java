/*
 * Background thread that switches VideoViewTV to a new URI: it stores the URI, releases the
 * current player, then either starts playback directly or, in doubleBuffer mode, calls openVideo.
 */
package com.quadarex.wedgit;

import android.net.Uri;

final class VideoViewStartThread extends Thread {
    private final Uri uri;
    final VideoViewTV m_owner;

    VideoViewStartThread(VideoViewTV videoViewTV, Uri uri) {
        this.m_owner = videoViewTV;
        this.uri = uri;
    }

    @Override
    public final void run() {
        this.m_owner.videoUri = this.uri;
        this.m_owner.release();
        if (!this.m_owner.doubleBuffer) {
            this.m_owner.startPlayback();
        } else {
            this.m_owner.openVideo();
        }
    }
}
