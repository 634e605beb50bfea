/*
 * Lets a click on a view reach the owning MenuWheelAdapter's key listener, which must already be
 * set and receives only a key-down event.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class CenterKeyClickListener implements View.OnClickListener {
  final MenuWheelAdapter owner;

  CenterKeyClickListener(MenuWheelAdapter owner){
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View view)
  {
    // forward the click as a DPAD_CENTER key press
    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    this.owner.keyListener.onKey(view, KeyEvent.KEYCODE_DPAD_CENTER, event);
  }
}
