/*
 * Makes a click on a WheelBaseAdapter row act as key code 23, KEYCODE_DPAD_CENTER: a key-down
 * event, with no matching key-up, goes to the adapter's key listener.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class WheelBaseClickListener implements View.OnClickListener {
      final WheelBaseAdapter adapter;

      WheelBaseClickListener(WheelBaseAdapter wheelBaseAdapter) {
            adapter = wheelBaseAdapter;
      }

      @Override
      public final void onClick(final View v) {
            final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, 23);
            adapter.keyListener.onKey(v, 23, event);
      }
}
