/*
 * Sets a focused TextView to marquee ellipsizing and clears ellipsizing when focus leaves;
 * ProgramWheelAdapter attaches it to the back item's title.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class BackTitleFocusListener implements View.OnFocusChangeListener {
	final ProgramWheelAdapter owner;

	BackTitleFocusListener(ProgramWheelAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			((TextView) view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else {
			((TextView) view).setEllipsize(null);
		}

	}
}
