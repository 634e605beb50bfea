/*
 * Handler for VideoViewTV that reacts only to message 5: it turns streamUrl into videoUri and, if
 * p2pTaskRunning is set, starts playback. All other codes are ignored.
 */
package com.quadarex.wedgit;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class VideoViewHandler extends Handler {
    final VideoViewTV owner;

    VideoViewHandler(VideoViewTV owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                this.owner.videoUri = Uri.parse(this.owner.streamUrl);
                if (this.owner.p2pTaskRunning) {
                    this.owner.startPlayback();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
