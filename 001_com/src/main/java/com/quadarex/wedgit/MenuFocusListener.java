/*
 * Used on the placeholder title that MenuWheelAdapter shows for an empty list: focus switches the
 * title to marquee ellipsizing so long text can scroll, and losing focus clears it.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class MenuFocusListener implements View.OnFocusChangeListener {
      final MenuWheelAdapter adapter;

      MenuFocusListener(MenuWheelAdapter menuWheelAdapter) {
            adapter = menuWheelAdapter;
      }

      @Override
      public final void onFocusChange(final View view, final boolean hasFocus) {
    	  if (hasFocus)
          {
    			((TextView) view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
    	  }
          else
          {
    		  ((TextView) view).setEllipsize(null);
          }
      }
}
