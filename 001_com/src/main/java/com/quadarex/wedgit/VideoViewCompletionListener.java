package com.quadarex.wedgit;

import android.media.MediaPlayer;
import android.net.Uri;

final class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoViewTV owner;

    VideoViewCompletionListener(VideoViewTV owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {

        if (this.owner.completionCallback != null) {
            this.owner.completionCallback.onCompletion(mp);
        }

        int prefChannel2;
        Uri nextStreamUri;
        if (VideoViewTV.urlValid && !VideoViewTV.resumeFromSaved) {
            VideoViewTV.currentIndex = (VideoViewTV.currentIndex + 1) % this.owner.playlist.length;
            nextStreamUri = Uri.parse(this.owner.playlist[VideoViewTV.currentIndex]);
            prefChannel2 = VideoViewTV.currentIndex;
            new StringBuilder(String.valueOf(prefChannel2)).toString();
            try {
                mp.reset();
                mp.setDataSource(this.owner.context, nextStreamUri);
                mp.prepare();
                mp.start();
            } catch (Exception e) {
            }
        } else if (VideoViewTV.urlValid && VideoViewTV.resumeFromSaved) {
            VideoViewTV videoViewTV = this.owner;
            videoViewTV.currentChannel = (videoViewTV.currentChannel + 1) % this.owner.playlist.length;
            this.owner.prefsEditor = this.owner.channelPrefs.edit();
            this.owner.prefsEditor.putInt("curr", this.owner.currentChannel);
            this.owner.prefsEditor.commit();
            nextStreamUri = Uri.parse(this.owner.playlist[this.owner.currentChannel]);
            prefChannel2 = this.owner.currentChannel;
            new StringBuilder(String.valueOf(prefChannel2)).toString();
            try {
                mp.reset();
                mp.setDataSource(this.owner.context, nextStreamUri);
                mp.prepare();
                mp.start();
            } catch (Exception e2) {
            }
        }
    }
}
