package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.model.ChannelInfo;
import com.quadarex.util.ScaleXAnimation;

import java.util.ArrayList;

/**
 * Waits until the channel adapter holds the whole channel list it was made from, then posts the
 * slide-in animation.
 */
final class ChannelLoadRunnable implements Runnable
{
	final ChannelShowAnimListener listener;
	private final ChannelAdapter adapter;
	// The list the adapter was made from; a type switch may replace the static one while this waits.
	private final ArrayList<ChannelInfo> channels = MediaControllerTV.channelList;
	
	ChannelLoadRunnable(ChannelShowAnimListener listener, ChannelAdapter adapter)
	{
		this.listener = listener;
		this.adapter = adapter;
	}
	
	@Override
	public final void run()
	{
		// Wait until the adapter holds every channel
		while(adapter.getCount() < channels.size())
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
		
		// Same single-distance slide and column marker as the record load.
		AnimationSet set = AnimationUtil.createAnimationSet(-listener.tv.slideDistance, 0, 0, 0, 1, 1, 200, 
				new AccelerateInterpolator());
		set.addAnimation(new ScaleXAnimation());
		
		Message msg = listener.tv.uiHandler.obtainMessage(24);
		msg.obj = set;
		msg.arg1 = 1;
		listener.tv.uiHandler.sendMessage(msg);
	}
	
}
