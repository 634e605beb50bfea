/*
 * Makes a click on an unpadded LunboWheelAdapter row act as key code 23, KEYCODE_DPAD_CENTER,
 * through a key-down event sent to the adapter's key listener.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class LunboRowClickListener implements View.OnClickListener {
      final LunboWheelAdapter adapter;

      LunboRowClickListener(LunboWheelAdapter lunboWheelAdapter) {
            adapter = lunboWheelAdapter;
      }

      @Override
      public final void onClick(final View view) {
            final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, 23);
            adapter.keyListener.onKey(view, 23, event);
      }

}
