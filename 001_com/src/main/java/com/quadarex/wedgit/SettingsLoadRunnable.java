/*
 * A background task that polls every 5 ms until the settings adapter holds at least 2 items. It
 * then posts a slide-in set to the UI handler as message 24 with arg1 5. The fixed threshold of 2
 * matches option lists of two entries.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.util.ScaleXAnimation;

final class SettingsLoadRunnable implements Runnable
{
	final SettingsShowAnimListener listener;
	private final FunWheelAdapter dialog;
	
	SettingsLoadRunnable(SettingsShowAnimListener listener, FunWheelAdapter dialog)
	{
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public final void run()
	{
		// Wait until both options are loaded
		while(dialog.getCount() < 2)
		{
			try
			{
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		// Starts two slide distances to the side and eases to 0 over 200 ms, like the favorite
		// list slide.
		AnimationSet set = AnimationUtil.createAnimationSet(-listener.tv.slideDistance * 2, 0, 0, 0, 1, 1, 200, 
				new AccelerateInterpolator());
		set.addAnimation(new ScaleXAnimation());
		
		Message msg = listener.tv.uiHandler.obtainMessage(24);
		msg.obj = set;
		// arg1 5 tells the UI handler this slide belongs to the settings column.
		msg.arg1 = 5;
		listener.tv.uiHandler.sendMessage(msg);
	}
}
