/*
 * Listener for the exit animation that FinishClickListener starts. When that animation ends, it
 * starts RecommendService and then finishes the activity.
 */
package com.quadarex.activity;

import android.content.Intent;
import android.view.animation.Animation;

import com.quadarex.service.RecommendService;

final class FinishAnimationListener implements Animation.AnimationListener {
    final FinishClickListener listener;

    FinishAnimationListener(FinishClickListener finishClickListener) {
        this.listener = finishClickListener;
    }

    public final void onAnimationEnd(Animation animation) {
        // The service is started before finish(), while the activity is still a valid Context for
        // the Intent.
        this.listener.activity.startService(new Intent(this.listener.activity, RecommendService.class));
        this.listener.activity.finish();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
