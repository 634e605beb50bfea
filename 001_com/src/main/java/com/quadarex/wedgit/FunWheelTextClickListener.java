/*
 * Makes a click on the text of an unpadded FunWheelAdapter row act as key code 23,
 * KEYCODE_DPAD_CENTER, by passing a key-down event to the adapter's key listener.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class FunWheelTextClickListener implements View.OnClickListener {
      FunWheelTextClickListener(FunWheelAdapter fun_wheel_adapter) {
            adapter = fun_wheel_adapter;
      }

      @Override
      public final void onClick(final View view) {
    	  
            final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, 23);
            adapter.keyListener.onKey(view, 23, event);
      }

      final  FunWheelAdapter adapter;
}
