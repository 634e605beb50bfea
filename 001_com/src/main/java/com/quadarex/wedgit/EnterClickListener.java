/*
 * Turns a click on an item view into a key press by calling the adapter's key listener as if the
 * centre button went down.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class EnterClickListener implements View.OnClickListener
{
	final ChannelAdapter adapter;
	
	EnterClickListener(ChannelAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v)
	{
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_ENTER);
		// The keyCode argument is DPAD_CENTER while the event carries KEYCODE_ENTER, and the
		// listener receives both.
		adapter.keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
	}

}
