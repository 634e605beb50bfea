/*
 * Handles keys on the program wheel's rows. Back, left, A and B close the wheel, up and down
 * scroll by itemHeight, and the four select keys run handleSelection with the row's tag. In live
 * mode a selection opens a confirm dialog; its confirm button, DeleteConfirmListener, removes the
 * subscription at that index. Otherwise the first pending program's channel is looked up and its
 * number is sent to eventHandler.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.quadarex.R;
import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ProgramItem;
import com.quadarex.util.AliliveApplication;

import java.util.ArrayList;

final class ItemKeyListener implements View.OnKeyListener {
	final MediaControllerTV controller;

	ItemKeyListener(MediaControllerTV controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		// The tag is read before the action check, so even key-up events need an Integer tag on
		// the view.
		int tag = (Integer) v.getTag();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			consumed = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				controller.hideMenuProgramWheel();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				controller.menuProgramWheel.scrollBy(-controller.itemHeight);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				controller.menuProgramWheel.scrollBy(controller.itemHeight);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				controller.hideMenuProgramWheel();
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_A: {
				controller.hideMenuProgramWheel();
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_B: {
				controller.hideMenuProgramWheel();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				handleSelection(tag);
				break;
			}
			case KeyEvent.KEYCODE_ENTER: {
				handleSelection(tag);
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_X: {
				handleSelection(tag);
				break;
			}
			case KeyEvent.KEYCODE_BUTTON_Y: {
				handleSelection(tag);
				break;
			}
			}
		}
		return consumed;
	}

	private void handleSelection(final int tag) {
		// A tag of -1 marks a row with nothing to select.
		if (tag == -1) {
			return;
		}

		// launch confirm dialog
		if (controller.isLive) {
			DialogBuilder dialog = new DialogBuilder(controller.context, true);
			dialog.setTitle(
					controller.context.getResources().getString(
							R.string.subcribe_cancel))
					.setNativeListener(new DismissClickListener(this))
					.setPositiveListener(new DeleteConfirmListener(this, tag));
			final Dialog d = dialog.build();
			d.show();
			WindowManager.LayoutParams lp = d.getWindow()
					.getAttributes();
			// The size is written to the window attributes after show(). On a 1920x1080 screen
			// this gives 600 by 350; on 1280x720 it gives 400 by 233, from 720 / 1080 * 350 =
			// 233.33.
			lp.width = (int) (AliliveApplication.screenWidth / 1920f * 600);
			lp.height = (int) (AliliveApplication.screenHeight / 1080f * 350);
			d.getWindow().setAttributes(lp);
		} else {
			// This branch always uses pendingPrograms.get(0), not the row at tag; the tag only has
			// to be something other than -1.
			if (controller.pendingPrograms.size() != 0) {
				ProgramItem item = (ProgramItem) controller.pendingPrograms.get(0);
				// channelsByType is keyed by the program's menuId, and the cast expects an
				// ArrayList of ChannelInfo.
				ArrayList<ChannelInfo> channels = (ArrayList<ChannelInfo>) controller.channelsByType
						.get(item.menuId);
				// An unknown channel type, or no matching channel id, sends nothing.
				if (channels != null) {
					for (ChannelInfo channel : channels) {
						if (channel.id.equals(item.channel)) {
							Message msg = controller.eventHandler.obtainMessage();
							Bundle bundle = new Bundle();
							// The channel number goes into the bundle under the key "number", and
							// the message is sent with what set to 5.
							bundle.putInt("number", Integer.valueOf(channel.number));
							msg.setData(bundle);
							msg.what = 5;
							controller.eventHandler.sendMessage(msg);
							// The loop stops at the first channel whose id matches, so at most one
							// message is sent.
							break;
						}
					}
				}
			}
		}
	}
}
