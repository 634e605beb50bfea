/*
 * When the program panel's opening animation ends, this shows the arrow and program wheel and
 * places the focus image. It builds a ProgramWheelAdapter over controller.programInfoList using
 * programCount and menuProgramKeyListener. A ProgramListReadyRunnable thread then waits for that
 * adapter to reach the list size and posts the next animation. The menu text and title bar width
 * are updated last.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

final class ProgramPanelOpenListener implements Animation.AnimationListener {
	final MediaControllerTV controller;
	private final boolean flag;

	ProgramPanelOpenListener(final MediaControllerTV controller, final boolean flag) {
		this.controller = controller;
		this.flag = true;
	}

	public final void onAnimationEnd(Animation animation) {
		controller.arrow2.setVisibility(View.VISIBLE);
		controller.programWheel.clearAnimation();
		controller.programWheel.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controller.focusImage.getLayoutParams();
		// The focus margin is 400 at 1920 wide, or (int) 266.7 = 266 on a 1280-wide screen.
		params.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 400f);
		controller.focusImage.setLayoutParams(params);
		
		// Stored on the controller because ProgramListReadyRunnable polls
		// controller.programAdapter and not a local copy.
		controller.programAdapter = new ProgramWheelAdapter(controller.context, controller.programInfoList, (int) (AliliveApplication.screenWidth / 1920f * 400f), controller.itemHeight, controller.programCount, controller.menuProgramKeyListener, flag);
		controller.programWheel.setAdapter(controller.programAdapter);
		controller.programWheel.requestFocus();
		controller.programWheel.show();
		
		// Started after the adapter is set on the controller, so the worker polls this new
		// adapter.
		new Thread(new ProgramListReadyRunnable(this)).start();
		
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
