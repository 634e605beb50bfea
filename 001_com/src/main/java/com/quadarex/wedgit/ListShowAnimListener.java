/*
 * Runs when an animation ends: it shows the second menu arrow and moves the menu focus highlight.
 * It then fills the menu program wheel with a new adapter over the favorite list and starts
 * ListLoadRunnable, which waits for that adapter to fill before posting the slide-in.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.util.AliliveApplication;

final class ListShowAnimListener implements Animation.AnimationListener
{
	final MediaControllerTV tv;
	
	ListShowAnimListener(MediaControllerTV tv)
	{
		this.tv = tv;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		tv.menuArrow2.clearAnimation();
		tv.menuArrow2.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.menuFocusImage.getLayoutParams();
		// Margin 400 is scaled from the 1920 design width, so it becomes 266 on a 1280-wide
		// screen.
		params.leftMargin = (int) (400 * (AliliveApplication.screenWidth / 1920.0F));
		tv.menuFocusImage.setLayoutParams(params);

		// The item width of 330 is scaled the same way; key presses go to channelItemKeyListener.
		final ChannelAdapter adapter = new ChannelAdapter(tv.context, tv.favoriteList, (int) (330 * (AliliveApplication.screenWidth / 1920.0F)), 
				tv.itemHeight, tv.channelItemKeyListener, tv.guideCache, tv.pendingTasks);
		tv.menuProgramWheel.setAdapter(adapter);
		tv.menuProgramWheel.setVisibility(View.VISIBLE);
		
		new Thread(new ListLoadRunnable(this, adapter)).start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation){}
	
	@Override
	public final void onAnimationStart(Animation animation){}
}
