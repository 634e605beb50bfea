/*
 * Runs when an animation ends and moves the menu back to the channel column. It shifts the focus
 * highlight, slides the channel rows around the selected one into place and focuses the selected
 * row. It then hides the program wheel and its arrow, restores the channel title and narrows the
 * title bar. Every size is given for a 1920-pixel-wide layout and scaled to the real screen width.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

final class ChannelBrowseAnimListener implements Animation.AnimationListener
{
	final MediaControllerTV tv;
	
	ChannelBrowseAnimListener(MediaControllerTV tv)
	{
		this.tv = tv;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		int index = tv.channelWheel.getSelectedPosition();
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.focusImage.getLayoutParams();
		// Scaled from the 1920 design width: on a 1280-wide screen, 100 * (1280 / 1920) is 66.67,
		// which truncates to 66.
		params.leftMargin = (int) (100 * (AliliveApplication.screenWidth / 1920.0F));
		tv.focusImage.setLayoutParams(params);
		
		// Offsets -3 to 3 cover the selected row and three rows on each side; a missing child
		// comes back null and is skipped.
		for(int i=-3; i<4; i++)
		{
			View view = tv.channelWheel.getChildAt(index + i);
			
			if(view == null)
			{
				continue;
			}
			
			if(i == 0)
			{
				// Each row starts -itemHeight * i away and settles at 0 over 200 ms; with
				// itemHeight 60, the row at i = 2 starts 120 px up. Only the centre row passes 1
				// as the fifth argument.
				view.startAnimation(AnimationUtil.createAnimationSet(0, 0, -tv.itemHeight * i, 0, 1, 1, 200, 
						new AccelerateInterpolator()));
			}
			else
			{
				view.startAnimation(AnimationUtil.createAnimationSet(0, 0, -tv.itemHeight * i, 0, 0, 1, 200, 
						new AccelerateInterpolator()));
			}
		}
		
		// There is no null check here, so the selected child must exist.
		tv.channelWheel.getChildAt(index).requestFocus();
		
		tv.programWheel.clearAnimation();
		tv.programWheel.setVisibility(View.GONE);
		tv.arrow2.setVisibility(View.GONE);

		
		tv.menuText.setText(tv.context.getString(R.string.channel));
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tv.titleBar.getLayoutParams();
		params2.width = (int) (430 * (AliliveApplication.screenWidth / 1920.0F));
		tv.titleBar.setLayoutParams(params2);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		
	}

}
