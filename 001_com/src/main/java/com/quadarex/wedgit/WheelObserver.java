/*
 * Keeps a WheelLinearLayout in step with its adapter: a data change calls clearItems on the wheel,
 * and an invalidation only calls the wheel's invalidate.
 */
package com.quadarex.wedgit;

import android.database.DataSetObserver;

final class WheelObserver extends DataSetObserver {
    final WheelLinearLayout wheel;

    WheelObserver(WheelLinearLayout wheelLinearLayout) {
        this.wheel = wheelLinearLayout;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        this.wheel.clearItems();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        this.wheel.invalidate();
    }
}
