/*
 * Runs when the slide animation for a chosen type entry ends. It widens the focus highlight, shows
 * the type image and arrow, and replaces the shared static MediaControllerTV.channelList with the
 * channels of that type. Position 0 instead loads the saved record list and builds a record
 * adapter; other positions build a normal channel adapter. Either adapter goes on the channel
 * wheel. A background thread (RecordLoadRunnable or ChannelLoadRunnable) then waits for the
 * adapter to fill and posts the next slide animation to the UI handler.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

final class ChannelShowAnimListener implements Animation.AnimationListener
{
	final MediaControllerTV tv;
	private final int position;
	
	ChannelShowAnimListener(MediaControllerTV tv, int position)
	{
		this.tv = tv;
		this.position = position;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.focusImage.getLayoutParams();
		params.leftMargin = (int) (110 * (AliliveApplication.screenWidth / 1920.0F));
		// Widths scale like margins: 540 on a 1920-wide screen stays 540, and on a 1280-wide
		// screen it becomes 360.
		params.width = (int) (540 * (AliliveApplication.screenWidth / 1920.0F));
		
		tv.focusImage.setLayoutParams(params);

		tv.typeImage.clearAnimation();
		tv.arrow1.clearAnimation();
		
		tv.typeImage.setVisibility(View.VISIBLE);
		tv.arrow1.setVisibility(View.VISIBLE);

		tv.focusImage.setVisibility(View.VISIBLE);
		
		// position is an adapter position, so startIndex is subtracted to index typeIds; for
		// example, position 5 with startIndex 2 reads typeIds.get(3).
		MediaControllerTV.channelList = tv.channelsByType.get(tv.typeIds.get(position - tv.typeAdapter.startIndex));

		MediaControllerTV.channelList.toString();

		// The custom image is shown only when the list is empty and the position is the
		// second-to-last type entry; with 8 entries, that is position 6.
		if(MediaControllerTV.channelList.size() == 0 && position == tv.typeData.size() - 2)
		{
			tv.customImage.setFocusable(false);
			tv.customImage.setBackgroundResource(R.drawable.custom_image);
			
			// If loading throws, the default background stays; the drawable check below covers the
			// case where loading set nothing.
			try
			{
				tv.appStats.loadImage(tv.customImage, MediaControllerTV.lastTitle);
			}
			catch (Exception e)
			{
				tv.customImage.setBackgroundResource(R.drawable.custom_image);
			}
			
			if(tv.customImage.getDrawable() == null)
			{
				tv.customImage.setBackgroundResource(R.drawable.custom_image);
			}
			
			tv.customImage.setVisibility(View.VISIBLE);
		}
		else
		{	try
			{
				if(tv.customImage.getVisibility() == View.VISIBLE)
				{
					tv.customImage.setVisibility(View.GONE);
				}
			}
			catch(Exception e)
			{}
		}

		// Stored relative to startIndex, the same index used for typeIds above.
		tv.currentTypePos2 = position - tv.typeAdapter.startIndex;

		// This tests the raw position, not the startIndex-adjusted one, and it overrides the type
		// list chosen above with the record list.
		if (position == 0)
		{
			MediaControllerTV.channelList = tv.prefsManager.getRecordList();
			if(MediaControllerTV.channelList.size() > 0)
			{
				// Locked only when at least one record exists.
				tv.isMenuChannelLocked = true;
			}
			else
			{
				tv.isMenuChannelLocked = false;
			}
			
			// Unlike the other branch, this uses menuTypeKeyListener and passes the "record" tag.
			final ChannelAdapter adapter = new ChannelAdapter(tv.context, MediaControllerTV.channelList, (int) (344 * (AliliveApplication.screenWidth / 1920.0F)), 
					tv.itemHeight, tv.menuTypeKeyListener, 
					tv.guideCache, tv.longClickListener, tv.pendingTasks, "record");
			// Type id 101 switches the adapter to newest mode; both branches make the same check.
			if(tv.typeIds.get(position - tv.typeAdapter.startIndex) == 101)
			{
				adapter.setNewestMode();
			}
			tv.channelWheel.setAdapter(adapter);
			tv.channelWheel.setVisibility(View.VISIBLE);
			tv.channelWheel.requestFocus();
			tv.channelWheel.refresh();
			
			// The loader reads channelList when it is constructed, after the assignment above. It
			// therefore compares against this list even if a later selection replaces the static
			// field.
			new Thread(new RecordLoadRunnable(this, adapter)).start();
		}
		else
		{	
			final ChannelAdapter adapter = new ChannelAdapter(tv.context, MediaControllerTV.channelList, (int) (344 * (AliliveApplication.screenWidth / 1920.0F)), 
					tv.itemHeight, tv.channelKeyListener, tv.guideCache, tv.longClickListener, tv.pendingTasks);
			
			if(tv.typeIds.get(position - tv.typeAdapter.startIndex) == 101)
			{
				adapter.setNewestMode();
			}
			
			tv.channelWheel.setAdapter(adapter);
			tv.channelWheel.setVisibility(View.VISIBLE);
			tv.channelWheel.requestFocus();
			tv.channelWheel.refresh();
			
			// Sets the adapter and focus before starting the loader, so the loader polls an
			// adapter that is already attached.
			new Thread(new ChannelLoadRunnable(this, adapter)).start();
		}
		
		tv.menuText.setText(tv.context.getString(R.string.channel));
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tv.titleBar.getLayoutParams();
		// Width 430 is scaled from the 1920 design width, the same as in the channel browse path.
		params2.width = (int) (430 * (AliliveApplication.screenWidth / 1920.0F));
		tv.titleBar.setLayoutParams(params2);
	}

	@Override
	public final void onAnimationRepeat(Animation animation){}
	
	@Override
	public final void onAnimationStart(Animation animation){}
}
