/*
 * Sets the clock text from the current wall time using its format, then reschedules itself for the
 * next whole second of uptime, stopping once the clock is marked detached.
 */
package com.quadarex.wedgit;

import android.os.SystemClock;
import android.text.format.DateFormat;

final class DigitalClockTicker implements Runnable {
    final DigitalClock clock;

    DigitalClockTicker(DigitalClock clock) {
        this.clock = clock;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.clock.detached) {
            this.clock.calendar.setTimeInMillis(System.currentTimeMillis());
            this.clock.setText(DateFormat.format(this.clock.format, this.clock.calendar));
            this.clock.invalidate();
            long now = SystemClock.uptimeMillis();
            // Aligns to the second boundary: at uptime 12345 the next tick is 12345 + (1000 - 345)
            // = 13000.
            this.clock.handler.postAtTime(this.clock.tickTask, now + (1000 - (now % 1000)));
        }
    }
}
