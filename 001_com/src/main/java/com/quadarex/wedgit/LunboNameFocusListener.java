/*
 * Used on the name text of unpadded LunboWheelAdapter rows: focus switches to marquee ellipsizing
 * so a long title can scroll, and losing focus sets ellipsizing back to null.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class LunboNameFocusListener implements View.OnFocusChangeListener {
      final LunboWheelAdapter adapter;

      LunboNameFocusListener(LunboWheelAdapter lunboWheelAdapter) {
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
