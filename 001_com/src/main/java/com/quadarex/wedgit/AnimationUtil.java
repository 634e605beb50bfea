/*
 * Builds an AnimationSet that slides a view by the given deltas over duration milliseconds with
 * one interpolator, shared with its children because the set is built with true. setFillAfter
 * keeps the end state, so the view stays where the slide left it.
 */
package com.quadarex.wedgit;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public final class AnimationUtil {
    public static AnimationSet createAnimationSet(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, float fromAlpha, float toAlpha, int duration, Interpolator in) {
        AnimationSet moveAnimSet = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        moveAnimSet.setDuration((long) duration);
        moveAnimSet.setFillAfter(true);
        moveAnimSet.setInterpolator(in);
        // A fade is added only when the alphas differ; 1 to 1 yields the slide alone.
        if (fromAlpha != toAlpha) {
            moveAnimSet.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        }
        moveAnimSet.addAnimation(animation);
        return moveAnimSet;
    }
}
