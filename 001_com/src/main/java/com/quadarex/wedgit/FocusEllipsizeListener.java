/*
 * Turns on marquee scrolling for a TextView while it has focus and removes ellipsizing when focus
 * leaves, so only the focused row's text scrolls; the view must be a TextView.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class FocusEllipsizeListener implements
		View.OnFocusChangeListener {
	final ChannelAdapter holder;

	FocusEllipsizeListener(ChannelAdapter holder) {
		this.holder = holder;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else {
			((TextView) v).setEllipsize(null);
		}
	}

}
