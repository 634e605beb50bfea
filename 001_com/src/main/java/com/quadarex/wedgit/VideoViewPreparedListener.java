/*
 * Runs once the player is prepared: it notifies preparedCallback with the owner's mediaPlayer,
 * records the video size, starts playback through start2 and sets the activity's static
 * dialogShowing flag.
 */
package com.quadarex.wedgit;

import android.media.MediaPlayer;

import com.quadarex.activity.VideoPlayerActivity;

final class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewTV owner;

    VideoViewPreparedListener(VideoViewTV owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // Any exception here is ignored, so a failing callback or start2 leaves dialogShowing
        // unchanged.
        try {
            if (this.owner.preparedCallback != null) {
                this.owner.preparedCallback.onPrepared(this.owner.mediaPlayer);
            }
            this.owner.videoWidth = mp.getVideoWidth();
            this.owner.videoHeight = mp.getVideoHeight();
            this.owner.start2();
            VideoPlayerActivity.dialogShowing = true;
        } catch (Exception e) {
        }
    }
}
