/*
 * A centred single-line TextView whose overflowing text scrolls as a marquee with no repeat limit
 * (-1). It starts unselected, and TextView runs a marquee only while the view is selected or
 * focused.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FocusMarqueeTextView extends TextView {

	public FocusMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupMarquee();
	}

	public FocusMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupMarquee();
	}

	private void setupMarquee() {
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setSelected(false);
	}
}
