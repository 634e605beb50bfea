/*
 * Player operations for seeking, pausing, starting, and reading duration, position and playing
 * state.
 */
package com.quadarex.wedgit;

public interface PlaybackControl {
    void seekTo(int i);

    void pause();

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    void start2();
}
