/*
 * Used on the item text of unpadded FunWheelAdapter rows: gaining focus sets marquee ellipsizing
 * so long text can scroll, and losing focus sets it back to null. The view must be a TextView.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class FunWheelFocusListener implements View.OnFocusChangeListener {
      final FunWheelAdapter adapter;

      FunWheelFocusListener(FunWheelAdapter fun_wheel_adapter) {
            adapter = fun_wheel_adapter;
      }

      @Override
      public final void onFocusChange(View view, boolean hasFocus) {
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
