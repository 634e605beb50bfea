/*
 * Animation listener that reports the end of an animation to the CleanActivity's handler as an
 * empty message 12. Start and repeat events are ignored.
 */
package com.quadarex.activity;

import android.view.animation.Animation;

final class CleanAnimationListener implements Animation.AnimationListener {
    final CleanActivity activity;

    CleanAnimationListener(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }

    public final void onAnimationEnd(Animation animation) {
        this.activity.handler.sendEmptyMessage(12);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
