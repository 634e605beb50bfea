package com.quadarex.wedgit;

import android.view.View;
import android.view.ViewGroup;

final class WheelFillTask implements Runnable {
    final WheelLinearLayout wheel;

    WheelFillTask(WheelLinearLayout wheelLinearLayout) {
        this.wheel = wheelLinearLayout;
    }

    @Override
    public final void run() {
        int count = this.wheel.adapter.getCount();
        View v0;
        if (count > WheelLinearLayout.visibleCount + 1) {
            for (int i = 0; i < WheelLinearLayout.visibleCount + 1; i++) {
                v0 = this.wheel.adapter.getView(i, null, null);
                ((ViewGroup) v0).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this.wheel.addView(v0, i);
                this.wheel.loadedCount = WheelLinearLayout.visibleCount;
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            v0 = this.wheel.adapter.getView(i, null, null);
            ((ViewGroup) v0).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            this.wheel.addView(v0, i);
            this.wheel.loadedCount = count - 1;
        }
    }
}
