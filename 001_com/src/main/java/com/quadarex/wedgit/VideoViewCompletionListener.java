/*
 * Moves playback to the next playlist entry when the current stream ends, reusing the same
 * MediaPlayer. The owner's completionCallback, if set, runs first. The next index is then chosen
 * in one of two ways, depending on VideoViewTV's static flags, and nothing further happens when
 * urlValid is false.
 */
package com.quadarex.wedgit;

import android.media.MediaPlayer;
import android.net.Uri;

final class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoViewTV owner;

    VideoViewCompletionListener(VideoViewTV owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {

        if (this.owner.completionCallback != null) {
            this.owner.completionCallback.onCompletion(mp);
        }

        int nextChannel;
        Uri nextStreamUri;
        // Without resumeFromSaved, the static currentIndex wraps around the playlist, so index 4
        // of 5 entries becomes 0, and nothing is stored.
        if (VideoViewTV.urlValid && !VideoViewTV.resumeFromSaved) {
            VideoViewTV.currentIndex = (VideoViewTV.currentIndex + 1) % this.owner.playlist.length;
            nextStreamUri = Uri.parse(this.owner.playlist[VideoViewTV.currentIndex]);
            nextChannel = VideoViewTV.currentIndex;
            new StringBuilder(String.valueOf(nextChannel)).toString();
            try {
                // reset must come before a new setDataSource on a used player, and prepare blocks
                // until the player is ready; any exception in these steps is caught and ignored.
                mp.reset();
                mp.setDataSource(this.owner.context, nextStreamUri);
                mp.prepare();
                mp.start();
            } catch (Exception e) {
            }
        } else if (VideoViewTV.urlValid && VideoViewTV.resumeFromSaved) {
            // With resumeFromSaved, the instance's currentChannel advances instead and is
            // committed under the key "curr" in channelPrefs before the new stream starts. Either
            // branch needs a non-empty playlist, because the modulo by zero throws
            // ArithmeticException.
            this.owner.currentChannel = (this.owner.currentChannel + 1) % this.owner.playlist.length;
            this.owner.prefsEditor = this.owner.channelPrefs.edit();
            this.owner.prefsEditor.putInt("curr", this.owner.currentChannel);
            this.owner.prefsEditor.commit();
            nextStreamUri = Uri.parse(this.owner.playlist[this.owner.currentChannel]);
            nextChannel = this.owner.currentChannel;
            new StringBuilder(String.valueOf(nextChannel)).toString();
            try {
                mp.reset();
                mp.setDataSource(this.owner.context, nextStreamUri);
                mp.prepare();
                mp.start();
            } catch (Exception e) {
            }
        }
    }
}
