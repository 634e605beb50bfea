package com.quadarex.wedgit;

import android.view.View;

final class PageWheelFillTask implements Runnable {
    final PageWheelLinearLayout wheel;

    PageWheelFillTask(PageWheelLinearLayout pageWheelLinearLayout) {
        this.wheel = pageWheelLinearLayout;
    }

    @Override
    public final void run() {
        View v0;
        int i = 0;
        int count = this.wheel.adapter.getCount();
        if (count > PageWheelLinearLayout.visibleCount + 1) {
            while (i < PageWheelLinearLayout.visibleCount) {
                v0 = this.wheel.adapter.getView(i, null, null);
                this.wheel.addView(v0, i);
                i++;
                this.wheel.firstIndex = PageWheelLinearLayout.visibleCount - 1;
            }
            return;
        }
        while (i < count) {
            v0 = this.wheel.adapter.getView(i, null, null);
            this.wheel.addView(v0, i);
            i++;
            this.wheel.firstIndex = count - 1;
        }
    }
}
