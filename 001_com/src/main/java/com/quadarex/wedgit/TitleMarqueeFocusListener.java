/*
 * Turns marquee scrolling on for a focused title TextView and off once focus leaves; the view must
 * be a TextView or the cast throws.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class TitleMarqueeFocusListener implements View.OnFocusChangeListener {
	final ChannelAdapter owner;

	TitleMarqueeFocusListener(ChannelAdapter owner) {
		this.owner = owner;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			((TextView) view).setEllipsize(null);
		} else {
			((TextView) view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		}
	}
}
