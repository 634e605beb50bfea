/*
 * Runs when the slide animation for a chosen record date ends. It shows the program wheel and
 * arrow and moves the focus highlight. It then loads the records for the date at this position
 * into the shared static channel list and attaches a new adapter over them. ProgramLoadRunnable
 * waits for that adapter to fill before posting the next slide, and the title switches to the
 * program label with a wider bar.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

final class ProgramShowAnimListener implements Animation.AnimationListener
{
	final MediaControllerTV tv;
	private final int position;
	
	ProgramShowAnimListener(MediaControllerTV tv, int position)
	{
		this.tv = tv;
		this.position = position;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		tv.arrow2.setVisibility(View.VISIBLE);

		tv.programWheel.clearAnimation();
		tv.programWheel.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.focusImage.getLayoutParams();
		// Margin 400 is scaled from the 1920 design width.
		params.leftMargin = (int) (400 * (AliliveApplication.screenWidth / 1920.0F));
		tv.focusImage.setLayoutParams(params);
		
		// Replaces the shared static channel list, which the load thread keeps to compare against the
		// adapter count.
		MediaControllerTV.channelList = tv.prefsManager.getRecordsByDate(tv.prefsManager.getRecordDate(position));

		// Built from channelList right after the assignment, so the adapter and the loader see the
		// same date's records.
		final ChannelAdapter adapter = new ChannelAdapter(tv.context, MediaControllerTV.channelList, (int) (344 * (AliliveApplication.screenWidth / 1920.0F)), 
				tv.itemHeight, tv.controlKeyListener, tv.guideCache, tv.longClickListener, tv.pendingTasks);
		tv.programWheel.setAdapter(adapter);
		tv.programWheel.requestFocus();
		tv.programWheel.refresh();

		// Started after the adapter is attached; the loader's list is captured here, so a later
		// change to channelList does not move its target.
		new Thread(new ProgramLoadRunnable(this, adapter)).start();
		
		tv.menuText.setText(tv.context.getString(R.string.program));
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tv.titleBar.getLayoutParams();
		// A width of 496 makes this the widest of the title bar settings in these listeners.
		params2.width = (int) (496 * (AliliveApplication.screenWidth / 1920.0F));
		tv.titleBar.setLayoutParams(params2);
	}

	@Override
	public final void onAnimationRepeat(Animation animation){}
	
	@Override
	public final void onAnimationStart(Animation animation){}
}
