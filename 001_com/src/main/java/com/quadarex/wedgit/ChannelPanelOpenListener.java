/*
 * When the channel panel's opening animation ends, the controller switches to the program wheel
 * for the selected channel. It shows the arrow and wheel, moves the focus image and fills the
 * wheel from that channel's program list. It then starts a ChannelListReadyRunnable thread that
 * posts the next animation once the adapter is full. Only onAnimationEnd does work, and it reads
 * and writes fields of the shared MediaControllerTV.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

final class ChannelPanelOpenListener implements Animation.AnimationListener {
	final MediaControllerTV controller;

	ChannelPanelOpenListener(final MediaControllerTV controller) {
		this.controller = controller;
	}

	public final void onAnimationEnd(Animation animation) {
		controller.arrow2.setVisibility(View.VISIBLE);
		controller.programWheel.clearAnimation();
		controller.programWheel.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controller.focusImage.getLayoutParams();
		// Margins are sized for a 1920-pixel-wide design and scaled to the screen: 450 at 1920
		// wide becomes 1280/1920*450 = 300 on a 1280-wide screen.
		params.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 450f);
		controller.focusImage.setLayoutParams(params);
		
		// lunboList is replaced before the adapter is built, because ChannelListReadyRunnable
		// compares the adapter count against this same controller field.
		controller.lunboList = controller.programsByChannel.get(MediaControllerTV.channelList.get(controller.channelWheelPos).id);
		LunboWheelAdapter lunboAdapter = new LunboWheelAdapter(controller.context, controller.lunboList, (int) (AliliveApplication.screenWidth / 1920f * 400f), controller.itemHeight, controller.sourceKeyListener);
		controller.programWheel.setAdapter(lunboAdapter);
		controller.programWheel.show();
		controller.programWheel.requestFocus();
		// Started after setAdapter, so the worker polls the adapter that was just installed.
		new Thread(new ChannelListReadyRunnable(this, lunboAdapter)).start();
		
		controller.menuText.setText(controller.context.getString(R.string.program));
		
    	RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) controller.titleBar.getLayoutParams();
    	// Title bar width is 496 at 1920 wide, or 330 on a 1280-wide screen.
    	titleParams.width = (int) (AliliveApplication.screenWidth / 1920f * 496f);
    	controller.titleBar.setLayoutParams(titleParams);
	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationStart(Animation animation) {
		
	}
}
