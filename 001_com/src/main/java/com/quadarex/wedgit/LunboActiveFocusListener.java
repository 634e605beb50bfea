/*
 * Used on the name text of padded LunboWheelAdapter rows: focus turns on marquee ellipsizing so a
 * long title can scroll, and losing focus sets ellipsizing back to null.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class LunboActiveFocusListener implements View.OnFocusChangeListener {
      final LunboWheelAdapter adapter;

      LunboActiveFocusListener(LunboWheelAdapter lunboWheelAdapter) {
            adapter = lunboWheelAdapter;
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
