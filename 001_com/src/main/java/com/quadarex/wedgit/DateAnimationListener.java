/*
 * Runs when the centre row's slide animation from DateSelectKeyListener.slideToItem ends. It shows
 * the second menu arrow, moves the focus image, and fills the program wheel with a new adapter
 * over the controller's current dataList. A background ReadyWaitRunnable then waits for that
 * adapter and posts the wheel's entry animation to uiHandler.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.util.AliliveApplication;

final class DateAnimationListener implements Animation.AnimationListener {
	final DateSelectKeyListener owner;

	DateAnimationListener(DateSelectKeyListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.controller.menuArrow2.clearAnimation();
		owner.controller.menuArrow2.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.controller.menuFocusImage
				.getLayoutParams();
		// Scales a left margin of 320 on a 1920-wide layout to this screen; on a 1280-wide screen
		// 1280 / 1920 * 320 = 213.33, which the cast cuts to 213.
		params.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 320);
		owner.controller.menuFocusImage.setLayoutParams(params);

		// slideToItem replaces dataList before it starts the animation, so this adapter shows the
		// list chosen there.
		DateWheelAdapter adapter = new DateWheelAdapter(
				owner.controller.context,
				owner.controller.dataList,
				(int) (AliliveApplication.screenWidth / 1920f * 330),
				owner.controller.itemHeight, owner.controller.itemKeyListener);
		owner.controller.menuProgramWheel.setAdapter(adapter);
		owner.controller.menuProgramWheel.setVisibility(View.VISIBLE);
		final DateWheelAdapter tempAdapter = adapter;
		// The wait runs off the calling thread, and the runnable touches no view; it reports back
		// through uiHandler.
		new Thread(new ReadyWaitRunnable(this,tempAdapter))
				.start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
