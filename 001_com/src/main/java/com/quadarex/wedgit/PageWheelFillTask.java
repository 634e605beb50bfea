/*
 * Fills a PageWheelLinearLayout with its first adapter views when run, building each view with no
 * recycled view and no parent.
 */
package com.quadarex.wedgit;

import android.view.View;

final class PageWheelFillTask implements Runnable {
    final PageWheelLinearLayout wheel;

    PageWheelFillTask(PageWheelLinearLayout wheel) {
        this.wheel = wheel;
    }

    @Override
    public final void run() {
        View child;
        int i = 0;
        int count = this.wheel.adapter.getCount();
        // With more than visibleCount + 1 items, only visibleCount views are added and firstIndex
        // becomes visibleCount - 1. Otherwise every item is added and firstIndex becomes count -
        // 1, so 3 items give 2. An empty adapter adds nothing and leaves firstIndex as it was.
        if (count > PageWheelLinearLayout.visibleCount + 1) {
            while (i < PageWheelLinearLayout.visibleCount) {
                child = this.wheel.adapter.getView(i, null, null);
                this.wheel.addView(child, i);
                i++;
                this.wheel.firstIndex = PageWheelLinearLayout.visibleCount - 1;
            }
            return;
        }
        while (i < count) {
            child = this.wheel.adapter.getView(i, null, null);
            this.wheel.addView(child, i);
            i++;
            this.wheel.firstIndex = count - 1;
        }
    }
}
