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
    KeyEvent event = new KeyEvent(0, 23);
    this.owner.keyListener.onKey(view, 23, event);
  }
}
