/*
 * Re-reads the video size whenever the player reports a change and reapplies the owner's
 * displayMode and scale through applyAspect.
 */
package com.quadarex.wedgit;

import android.media.MediaPlayer;

final class VideoViewSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoViewTV owner;

    VideoViewSizeListener(VideoViewTV owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        this.owner.videoWidth = mp.getVideoWidth();
        this.owner.videoHeight = mp.getVideoHeight();
        // A zero width or height skips applyAspect, so no aspect is computed from an unknown size.
        if (this.owner.videoWidth != 0 && this.owner.videoHeight != 0) {
            this.owner.applyAspect(this.owner.displayMode, this.owner.scale);
        }
    }
}
