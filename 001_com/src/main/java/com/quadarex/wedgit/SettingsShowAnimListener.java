/*
 * Runs when the settings slide ends: it shows the second menu arrow and moves the menu focus
 * highlight. It then builds an option wheel for the chosen setting, whose selected index comes
 * from the stored preference. The wheel goes on the menu program wheel, and SettingsLoadRunnable
 * waits for its options before posting the next slide. Positions 0 to 4 each pick one setting, and
 * any other position falls to the up/down setting.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

final class SettingsShowAnimListener implements Animation.AnimationListener
{
	final MediaControllerTV tv;
	private final int position;
	
	SettingsShowAnimListener(MediaControllerTV tv, int position)
	{
		this.tv = tv;
		this.position = position;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		tv.menuArrow2.clearAnimation();
		tv.menuArrow2.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.menuFocusImage.getLayoutParams();
		// Margin 310 is scaled from the 1920 design width, so it becomes 206 on a 1280-wide
		// screen.
		params.leftMargin = (int) (310 * (AliliveApplication.screenWidth / 1920.0F));
		tv.menuFocusImage.setLayoutParams(params);
	
		// Positions 0 to 2 use these switch labels; positions 3 and up replace them with their own
		// arrays.
		String[] temp = tv.context.getResources().getStringArray(R.array.switch_fun);

				FunWheelAdapter adapter = null;
				if(position == 0)
				{
					int index = 0;
					
					boolean b = tv.prefs.getBoolean("issoft", false);
					// A true preference selects index 0 and false selects index 1; a missing key
					// reads as false, so index 1.
					if(!b)
					{
						index = 1;
					}
					
					adapter = new FunWheelAdapter(tv.context, temp, tv.slideDistance, tv.menuItemHeightSmall, index, true, tv.shopKeyListener);
				}
				else if(position == 1)
				{
					int index = 0;
					
					boolean b = tv.prefs.getBoolean("boot", false);
					if(!b)
					{
						index = 1;
					}
					
					adapter = new FunWheelAdapter(tv.context, temp, tv.slideDistance, tv.menuItemHeightSmall, index, true, tv.loadingKeyListener);
				}
				else if(position == 2)
				{
					int index = 0;
					
					boolean b = tv.prefs.getBoolean("smartswitch", false);
					if(!b)
					{
						index = 1;
					}
					
					adapter = new FunWheelAdapter(tv.context, temp, tv.slideDistance, tv.menuItemHeightSmall, index, true, tv.shopItemKeyListener);
				}
				else if(position == 3)
				{
					temp = tv.context.getResources().getStringArray(R.array.aspect_ratio);
					// A missing key defaults to 1, and any stored value above 1 is clamped to 1,
					// so a stored 3 selects index 1.
					int index = tv.prefs.getInt("aspectratio", 1);
					if(index > 1)
					{
						index = 1;
					}
					adapter = new FunWheelAdapter(tv.context, temp, tv.slideDistance, tv.menuItemHeightSmall, index, true, tv.aspectKeyListener);				}
				else if(position == 4)
				{
					temp = tv.context.getResources().getStringArray(R.array.left_right);
					
					int index = 0;
					
					// This setting defaults to true when missing, giving index 0.
					boolean b = tv.prefs.getBoolean("leftright", true);
					if(!b)
					{
						index = 1;
					}
					
					
					adapter = new FunWheelAdapter(tv.context, temp, tv.slideDistance, tv.menuItemHeightSmall, index, true, tv.leftRightKeyListener);
				}
				else
				{
					temp = tv.context.getResources().getStringArray(R.array.up_down);
					int index = 0;
					
					boolean b = tv.prefs.getBoolean("updown", true);
					// The mapping is inverted here: a true preference selects index 1, and the
					// default of true also gives index 1.
					if(b)
					{
						index = 1;
					}
					
					// The only option wheel with a wider item: slideDistance * 1.2, so 300 becomes
					// 360.
					adapter = new FunWheelAdapter(tv.context, temp, (int) (tv.slideDistance * 1.2f), tv.menuItemHeightSmall, index, true, tv.upDownKeyListener);
				}		
				
				tv.menuProgramWheel.setAdapter(adapter);
				
				tv.menuProgramWheel.setVisibility(View.VISIBLE);
				
				// The loader waits for two options, so each array used above must have at least
				// two entries, or the loop never ends.
				new Thread(new SettingsLoadRunnable(this, adapter)).start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation){}
	
	@Override
	public final void onAnimationStart(Animation animation){}
}
