/*
 * A background task that polls every 5 ms until the adapter's count reaches the size of
 * tv.favoriteList. It then builds a slide-in animation set and posts it to the UI handler as
 * message 24 with arg1 4. If the count never reaches the size, the loop never ends.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.util.ScaleXAnimation;

final class ClassifyLoadRunnable implements Runnable
{
	final MediaControllerTV tv;
	private final ChannelAdapter adapter;
	
	ClassifyLoadRunnable(MediaControllerTV tv, ChannelAdapter adapter)
	{
		this.tv = tv;
		this.adapter = adapter;
	}
	
	@Override
	public final void run()
	{
		// Wait until the adapter holds every favorite
		while(adapter.getCount() < tv.favoriteList.size())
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
		
		// The first offset is twice the slide distance to the left, so a slideDistance of 300
		// gives -600, animated to 0 over 200 ms.
		AnimationSet set = AnimationUtil.createAnimationSet(-tv.slideDistance * 2, 0, 0, 0, 1, 1, 200, 
				new AccelerateInterpolator());
		set.addAnimation(new ScaleXAnimation());
		
		Message msg = tv.uiHandler.obtainMessage(24);
		msg.obj = set;
		// arg1 4 identifies this slide to the UI handler; the list loader sends the same value.
		msg.arg1 = 4;
		tv.uiHandler.sendMessage(msg);
	}
}
