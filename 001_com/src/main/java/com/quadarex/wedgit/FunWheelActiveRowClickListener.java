/*
 * Makes a click on a padded FunWheelAdapter row act as a press of key code 23, Android's
 * KEYCODE_DPAD_CENTER, by handing a key-down event to the adapter's key listener.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class FunWheelActiveRowClickListener implements View.OnClickListener {
      FunWheelActiveRowClickListener(FunWheelAdapter funWheelAdapter) {
            adapter = funWheelAdapter;
      }

      @Override
      public final void onClick(final View view) {
            final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, 23);
            adapter.keyListener.onKey(view, 23, event);
      }

      final FunWheelAdapter adapter;
}
