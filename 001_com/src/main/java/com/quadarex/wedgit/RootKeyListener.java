/*
 * Handles key presses on the type column. Only ACTION_DOWN events are consumed; MENU, BACK and the
 * A and B buttons hide the controller, and the select keys act on the focused view. LEFT hides the
 * controller only if no right press has set isTypeScrolled. UP and DOWN scroll the type wheel by
 * one item height.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class RootKeyListener implements View.OnKeyListener
{
	final MediaControllerTV tv;
	
	RootKeyListener(MediaControllerTV tv)
	{
		this.tv = tv;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Set on every key event, including key-up events that are not consumed.
		VideoViewTV.resumeFromSaved = true;
		
		boolean consumed = false;
		// Every down event is reported as consumed, even for keys that fall to the default branch;
		// up events return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			consumed = true;
			
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_MENU:
				{
					// MENU passes true to hide; BACK and the gamepad A and B buttons pass false.
					tv.hide(true);
					break;
				}
				
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_BUTTON_A:
				case KeyEvent.KEYCODE_BUTTON_B:
				{
					tv.hide(false);
					break;
				}
				
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_BUTTON_X:
				case KeyEvent.KEYCODE_BUTTON_Y:
				{
					MediaControllerTV.handleSelect(tv, v);
					break;
				}
				
				case KeyEvent.KEYCODE_DPAD_LEFT:
				{
					// isTypeScrolled is set by RIGHT and never cleared here, so after one right
					// press, LEFT no longer hides the controller.
					if (!tv.isTypeScrolled)
					{
						tv.hide(false);
					}
					
					break;
				}
				
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					tv.isTypeScrolled = true;
					
					MediaControllerTV.handleSelect(tv, v);
					break;
				}
				
				case KeyEvent.KEYCODE_DPAD_UP:
				{
					// A negative scroll moves up by one row; with itemHeight 60, that is -60.
					tv.typeWheel.scrollBy(-tv.itemHeight);
					
					break;
				}
				
				case KeyEvent.KEYCODE_DPAD_DOWN:
				{
					tv.typeWheel.scrollBy(tv.itemHeight);
					
					break;
				}
				
				default:
				{
					break;
				}
			}
		}
		
		return consumed;
	}
}
