/*
 * Resumes playback whenever a seek completes, by calling start on the player that reported it.
 */
package com.quadarex.wedgit;

import android.media.MediaPlayer;

final class VideoViewSeekListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoViewTV owner;

    VideoViewSeekListener(VideoViewTV videoViewTV) {
        this.owner = videoViewTV;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        mp.start();
    }
}
