/*
 * Fills a WheelLinearLayout with its first adapter views, building each without a recycled view
 * and letting its children take focus before it does.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.ViewGroup;

final class WheelFillTask implements Runnable {
    final WheelLinearLayout wheel;

    WheelFillTask(WheelLinearLayout wheel) {
        this.wheel = wheel;
    }

    @Override
    public final void run() {
        int count = this.wheel.adapter.getCount();
        View child;
        // With more than visibleCount + 1 items, visibleCount + 1 views are added and loadedCount
        // is set to visibleCount. With fewer, every item is added and loadedCount is count - 1, so
        // 4 items give 3. Zero items add nothing and leave loadedCount as it was.
        if (count > WheelLinearLayout.visibleCount + 1) {
            for (int i = 0; i < WheelLinearLayout.visibleCount + 1; i++) {
                // Each child is cast to ViewGroup, so the adapter must return ViewGroup items or
                // the cast throws.
                child = this.wheel.adapter.getView(i, null, null);
                ((ViewGroup) child).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this.wheel.addView(child, i);
                this.wheel.loadedCount = WheelLinearLayout.visibleCount;
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            child = this.wheel.adapter.getView(i, null, null);
            ((ViewGroup) child).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            this.wheel.addView(child, i);
            this.wheel.loadedCount = count - 1;
        }
    }
}
