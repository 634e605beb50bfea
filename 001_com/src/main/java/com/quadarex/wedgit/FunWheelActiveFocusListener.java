/*
 * Used on the item text of padded FunWheelAdapter rows: gaining focus switches the text to marquee
 * ellipsizing so a long title can scroll, and losing focus sets ellipsizing back to null.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class FunWheelActiveFocusListener implements View.OnFocusChangeListener {
      final FunWheelAdapter adapter;

      FunWheelActiveFocusListener(FunWheelAdapter funWheelAdapter) {
            adapter = funWheelAdapter;
      }

      @Override
      public final void onFocusChange(final View v, final boolean hasFocus) {
            if (hasFocus)
            {
            	((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            else
            {
            	((TextView) v).setEllipsize(null);
            }
      }
}
