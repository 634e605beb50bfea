/*
 * On click, fills the menu program wheel with a new FunWheelAdapter over the switch_fun string
 * array and shows the wheel. The adapter gets the slide distance, item height, 0, true and
 * channelItemKeyListener.
 */
package com.quadarex.wedgit;

import android.view.View;

import com.quadarex.R;

final class SwitchFunClickListener implements View.OnClickListener {

	final MediaControllerTV controller;

	SwitchFunClickListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		String[] addItems = controller.context.getResources().getStringArray(R.array.switch_fun);
		FunWheelAdapter sfac = new FunWheelAdapter(controller.context, addItems, controller.slideDistance,
				controller.itemHeight, 0, true, controller.channelItemKeyListener);
		controller.menuProgramWheel.setAdapter(sfac);
		controller.menuProgramWheel.setVisibility(View.VISIBLE);
	}
}
