/*
 * Handles playback errors for VideoViewTV and always returns true, so the platform treats every
 * error as consumed. Teardown happens only when loadFromRemote is set. errorCallback, if set, is
 * then called with the same arguments, and its result does not change the return value.
 */
package com.quadarex.wedgit;

import android.media.MediaPlayer;

final class VideoViewErrorListener implements MediaPlayer.OnErrorListener {
    final VideoViewTV owner;

    VideoViewErrorListener(VideoViewTV owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.owner.loadFromRemote) {
            // Unless needsRecreate is set, the owner is reset first, and a server-died error also
            // resets the player itself. In both cases the player is then released, the owner is
            // released, and playerState ends at 6.
            if (!this.owner.needsRecreate) {
                this.owner.reset();
                this.owner.playerState = 8;
                String message = "onError:-------------Error Info:" + what;
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        this.owner.playerState = 7;
                        this.owner.mediaPlayer.reset();
                        break;
                    default:
                        break;
                }
            }
            this.owner.playerState = 9;
            this.owner.mediaPlayer.release();
            this.owner.playerState = 6;
            this.owner.release();
        }
        if (this.owner.errorCallback == null || !this.owner.errorCallback.onError(mp, what, extra)) {
        }
        return true;
    }
}
