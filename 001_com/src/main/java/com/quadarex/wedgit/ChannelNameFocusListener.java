/*
 * Turns on marquee scrolling for a focused channel-name TextView and turns ellipsizing off when
 * focus leaves, so only the focused name scrolls.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 设置字幕滚动
 * 
 */

final class ChannelNameFocusListener implements View.OnFocusChangeListener {

	final ChannelAdapter holder;

	ChannelNameFocusListener(final ChannelAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		if (hasFocus) {
			((TextView) view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else {
			((TextView) view).setEllipsize(null);
		}

	}

}
