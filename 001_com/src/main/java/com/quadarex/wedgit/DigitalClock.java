/*
 * Extends the platform DigitalClock with a format string that follows the system 24-hour setting:
 * k:mm for 24-hour time, h:mm aa otherwise. Attaching registers a DigitalClockObserver on system
 * settings, refreshes the format, and starts a DigitalClockTicker by running it once directly.
 * Detaching sets detached and unregisters the observer. The ticker and observer are each given
 * this clock, whose fields are package-visible.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import java.util.Calendar;

public class DigitalClock extends android.widget.DigitalClock {
	Calendar			  calendar;
	String				  format;
	private EmptyMarker	  clockListener;
	private DigitalClockObserver observer;
	boolean					  detached	= false;
	Handler					  handler;
	Runnable				  tickTask;

	public DigitalClock(Context context) {
		super(context);
		initialize(context);
	}

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	final void updateFormat() {
		if (DateFormat.is24HourFormat(getContext())) {
			format = "k:mm";
		} else {
			format = "h:mm aa";
		}
	}

	private void initialize(Context context) {
		Resources r = context.getResources();

		// The calendar is created only once, even if initialize runs again.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}

		observer = new DigitalClockObserver(this);

		updateFormat();
	}

	@Override
	protected void onAttachedToWindow() {
		detached = false;
		super.onAttachedToWindow();
		// Registered with descendants, so any system settings change reaches the observer while the
		// clock is attached; the format may have changed while it was not.
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
		updateFormat();

		// A new Handler and ticker are made on every attach, so a re-attached clock does not reuse
		// the previous tickTask.
		handler = new Handler();
		tickTask = new DigitalClockTicker(this);
		tickTask.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		getContext().getContentResolver().unregisterContentObserver(observer);
		if (clockListener != null) {
			EmptyMarker listener = clockListener;
		}
	}
}
