/*
 * Switches a focused TextView to marquee scrolling and removes ellipsizing when it loses focus, so
 * a long title scrolls only while focused.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class MarqueeFocusListener implements View.OnFocusChangeListener {
	final MenuWheelAdapter owner;

	MarqueeFocusListener(MenuWheelAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			((TextView) view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
			return;
		}
		((TextView) view).setEllipsize(null);
	}
}
