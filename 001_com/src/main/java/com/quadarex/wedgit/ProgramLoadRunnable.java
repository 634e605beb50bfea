package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.model.ChannelInfo;
import com.quadarex.util.ScaleXAnimation;

import java.util.ArrayList;

/**
 * Waits until the program adapter reports every channel, then posts the slide-in animation to the
 * UI handler.
 */
final class ProgramLoadRunnable implements Runnable
{
	final ProgramShowAnimListener listener;
	private final ChannelAdapter adapter;
	// The list the adapter was made from; a type switch may replace the static one while this waits.
	private final ArrayList<ChannelInfo> channels = MediaControllerTV.channelList;
	
	ProgramLoadRunnable(ProgramShowAnimListener listener, ChannelAdapter adapter)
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

		
		// Starts twice the slide distance to the left, further than the channel column, and eases
		// in over 200 ms.
		AnimationSet set = AnimationUtil.createAnimationSet(-listener.tv.slideDistance * 2, 0, 0, 0, 1, 1, 200, 
				new AccelerateInterpolator());
		set.addAnimation(new ScaleXAnimation());
		
		Message msg = listener.tv.uiHandler.obtainMessage(24);
		msg.obj = set;
		// arg1 2 tells message 24 which column the animation set belongs to.
		msg.arg1 = 2;
		listener.tv.uiHandler.sendMessage(msg);

	}
}
