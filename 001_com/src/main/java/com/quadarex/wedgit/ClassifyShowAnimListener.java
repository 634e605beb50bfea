/*
 * Runs when an animation ends and switches the menu back to the type column. It hides the type
 * image and arrow, slides the type rows around the selection into place and focuses the selected
 * type. It also moves the focus highlight to the left edge at type-column width, hides the channel
 * wheel and sets the classify title with a narrower bar.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

final class ClassifyShowAnimListener implements Animation.AnimationListener
{
	final MediaControllerTV tv;
	
	ClassifyShowAnimListener(MediaControllerTV tv)
	{
		this.tv = tv;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// Clear the finished animations before hiding the views
		tv.typeImage.clearAnimation();
		tv.arrow1.clearAnimation();
		
		tv.typeImage.setVisibility(View.GONE);
		tv.arrow1.setVisibility(View.GONE);
		
		// Slide the visible type items back around the current index
		int index = tv.typeWheel.getSelectedPosition();
		
		// Covers the selected type and three rows on each side; missing children are skipped.
		for(int i=-3; i<4; i++)
		{
			View view = tv.typeWheel.getChildAt(index + i);
			
			if(view == null)
			{
				continue;
			}
			
				// Every row, the centre one included, uses the same arguments here, whereas the
				// channel browse listener passes 0 for the off-centre rows.
				view.startAnimation(AnimationUtil.createAnimationSet(0, 0, -tv.itemHeight * i, 0, 1, 1, 200, 
						new AccelerateInterpolator()));
		}
		
		// There is no null check here, so the selected child must exist.
		tv.typeWheel.getChildAt(index).requestFocus();
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.focusImage.getLayoutParams();
		// A zero margin puts the highlight at the left edge; the width of 426 is scaled from the
		// 1920 design width.
		params.leftMargin = 0;
		params.width = (int) (426 * (AliliveApplication.screenWidth / 1920.0F));
		tv.focusImage.setLayoutParams(params);

		tv.channelWheel.clearAnimation();
		
		// INVISIBLE rather than GONE keeps the wheel's layout space.
		tv.channelWheel.setVisibility(View.INVISIBLE);
		
		tv.menuText.setText(tv.context.getString(R.string.classify));
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tv.titleBar.getLayoutParams();
		params2.width = (int) (245 * (AliliveApplication.screenWidth / 1920.0F));
		tv.titleBar.setLayoutParams(params2);
	}

	@Override
	public final void onAnimationRepeat(Animation animation){}
	
	@Override
	public final void onAnimationStart(Animation animation){}
}
