/*
 * Ties VideoViewTV's player to the life of its drawing surface: creation stores the holder and
 * starts playback, and destruction clears the holder and releases the player. Size changes are
 * ignored.
 */
package com.quadarex.wedgit;

import android.view.SurfaceHolder;

final class VideoViewSurfaceCallback implements SurfaceHolder.Callback {
    final VideoViewTV owner;

    VideoViewSurfaceCallback(VideoViewTV videoViewTV) {
        this.owner = videoViewTV;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.owner.surfaceHolder = holder;
        // This is the same branch as VideoViewStartThread: doubleBuffer chooses openVideo over
        // startPlayback.
        if (!this.owner.doubleBuffer) {
            this.owner.startPlayback();
        } else {
            this.owner.openVideo();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.owner.surfaceHolder = null;
        this.owner.release();
    }

}
