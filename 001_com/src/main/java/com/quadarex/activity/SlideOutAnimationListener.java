/*
 * Listener for the exit animation started by SlideOutClickListener. When the animation ends it
 * finishes the activity, with no state save or service start.
 */
package com.quadarex.activity;

import android.view.animation.Animation;

final class SlideOutAnimationListener implements Animation.AnimationListener {
    final SlideOutClickListener listener;

    SlideOutAnimationListener(SlideOutClickListener slideOutClickListener) {
        this.listener = slideOutClickListener;
    }

    public final void onAnimationEnd(Animation animation) {
        this.listener.activity.finish();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
