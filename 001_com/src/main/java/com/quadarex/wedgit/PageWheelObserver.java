/*
 * Keeps a PageWheelLinearLayout in step with its adapter: a data change calls reload on the wheel,
 * and an invalidation only calls the wheel's invalidate.
 */
package com.quadarex.wedgit;

import android.database.DataSetObserver;

final class PageWheelObserver extends DataSetObserver {
    final PageWheelLinearLayout wheel;

    PageWheelObserver(PageWheelLinearLayout pageWheelLinearLayout) {
        this.wheel = pageWheelLinearLayout;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        this.wheel.reload();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        this.wheel.invalidate();
    }
}
