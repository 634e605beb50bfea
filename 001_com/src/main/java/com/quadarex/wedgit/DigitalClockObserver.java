/*
 * Content observer that asks its DigitalClock to recompute its format on every observed change,
 * delivering callbacks through a Handler bound to the constructing thread's looper.
 */
package com.quadarex.wedgit;

import android.database.ContentObserver;
import android.os.Handler;

final class DigitalClockObserver extends ContentObserver {
    final DigitalClock clock;

    public DigitalClockObserver(DigitalClock clock) {
        super(new Handler());
        this.clock = clock;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        this.clock.updateFormat();
    }
}
