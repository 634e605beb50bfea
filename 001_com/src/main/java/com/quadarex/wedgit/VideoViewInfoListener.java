/*
 * Forwards MediaPlayer info events to the owner's infoCallback when one is set. Only when no
 * callback is set does info code 702 start backupPlayer and set playerState to 3. The method
 * always returns true.
 */
package com.quadarex.wedgit;

import android.media.MediaPlayer;

final class VideoViewInfoListener implements MediaPlayer.OnInfoListener {
    final VideoViewTV owner;

    VideoViewInfoListener(VideoViewTV owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (this.owner.infoCallback != null) {
            this.owner.infoCallback.onInfo(mp, what, extra);
        } else if (this.owner.backupPlayer != null && what == 702) {
            this.owner.backupPlayer.start();
            this.owner.playerState = 3;
        }
        return true;
    }
}
