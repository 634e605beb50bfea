/*
 * Makes a click on the name text of a padded LunboWheelAdapter row act as key code 23,
 * KEYCODE_DPAD_CENTER, by handing a key-down event to the adapter's key listener.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class LunboActiveNameClickListener implements View.OnClickListener {
      final  LunboWheelAdapter adapter;

      LunboActiveNameClickListener(LunboWheelAdapter lunboWheelAdapter) {
            adapter = lunboWheelAdapter;
      }

      @Override
      public final void onClick(final View view) {
            final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, 23);
            adapter.keyListener.onKey(view, 23, event);
      }
}
