/*
 * Turns marquee scrolling on for a TextView that gains focus and off when it loses focus, so only
 * the focused row scrolls overlong text.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class TextMarqueeFocusListener implements View.OnFocusChangeListener {
    final DateWheelAdapter owner;

    TextMarqueeFocusListener(DateWheelAdapter owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        // The view must be a TextView, or the cast throws ClassCastException.
        if (hasFocus) {
            ((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            ((TextView) v).setEllipsize(null);
        }
    }
}
