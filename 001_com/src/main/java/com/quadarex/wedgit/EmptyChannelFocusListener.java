/*
 * Sets a focused TextView to marquee ellipsizing and clears ellipsizing when focus leaves;
 * DateWheelAdapter attaches it to its "no channel" placeholder title.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class EmptyChannelFocusListener implements View.OnFocusChangeListener {
	final DateWheelAdapter owner;

	EmptyChannelFocusListener(DateWheelAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
		{
			((TextView) view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else {
			((TextView) view).setEllipsize(null);
		}
	}
}
