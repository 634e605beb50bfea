/*
 * A background task that polls every 5 ms until the adapter's count reaches the size of the
 * favorite list. It then builds a slide-in set and posts it to the UI handler as message 24 with
 * arg1 4. The list size is read from the controller on every pass, so a replaced favorite list
 * changes the target.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.util.ScaleXAnimation;

final class ListLoadRunnable implements Runnable
{
	final ListShowAnimListener listener;
	private final ChannelAdapter adapter;
	
	ListLoadRunnable(ListShowAnimListener listener, ChannelAdapter adapter)
	{
		this.listener = listener;
		this.adapter = adapter;
	}
	
	@Override
	public final void run()
	{
		// Wait until the adapter holds every favorite
		while(adapter.getCount() < listener.tv.favoriteList.size())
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
		
		// Starts -2 * slideDistance to the side and ends at 0 over 200 ms; ScaleXAnimation is then
		// added to the same set.
		AnimationSet set = AnimationUtil.createAnimationSet(-listener.tv.slideDistance * 2, 0, 0, 0, 1, 1, 200, 
				new AccelerateInterpolator());
		set.addAnimation(new ScaleXAnimation());
		
		Message msg = listener.tv.uiHandler.obtainMessage(24);
		msg.obj = set;
		msg.arg1 = 4;
		listener.tv.uiHandler.sendMessage(msg);
	}
}
