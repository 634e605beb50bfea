package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Same marquee-on-focus behaviour as the date wheel listener, used for channel titles. The view
 * must be a TextView.
 */
final class TitleMarqueeFocusListener implements View.OnFocusChangeListener {
	final ChannelAdapter owner;

	TitleMarqueeFocusListener(ChannelAdapter paramChannelAdapter) {
		this.owner = paramChannelAdapter;
	}

	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if (!paramBoolean) {
			((TextView) paramView).setEllipsize(null);
		} else {
			((TextView) paramView).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		}
	}
}
