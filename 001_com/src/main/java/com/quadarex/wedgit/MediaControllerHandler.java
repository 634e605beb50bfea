/*
 * Runs MediaControllerTV's UI actions on the handler's thread, chosen by msg.what: committing a
 * menu selection to eventHandler, tracking the current program's progress bar from HH:mm times,
 * finishing program-list loads, closing open wheels one layer at a time, submitting a typed
 * channel number, animating and recentering wheels, swapping subscribe icons and opening fixed APK
 * files. Most cases read and write the controller's fields and views directly, and several post
 * follow-up messages to uiHandler or eventHandler.
 */
package com.quadarex.wedgit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.quadarex.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

final class MediaControllerHandler extends Handler {
	final MediaControllerTV controller;

	MediaControllerHandler(MediaControllerTV controller) {
		this.controller = controller;
	}

	public final void handleMessage(Message mes) {
		switch (mes.what) {
		// Commits the pending type and channel indexes to the static current ones, then sends them
		// to eventHandler as message 4 under the keys menuIndex and secondMenuIndex.
		case 4: {
			MediaControllerTV.currentTypeIndex = this.controller.currentTypeIndex2;
			MediaControllerTV.currentChannelIndex = this.controller.channelIndex;
			Message msg = this.controller.eventHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("menuIndex", this.controller.currentTypeIndex2);
			bundle.putInt("secondMenuIndex", this.controller.channelIndex);
			msg.setData(bundle);
			msg.what = 4;
			this.controller.hideSourceText();
			this.controller.eventHandler.sendMessage(msg);
			break;
		}
		case 10:
			if (this.controller.playerHelper != null) {
				MarkerInterface mark = this.controller.playerHelper;
			}
			break;
		// Places the clock between the current and next program start times, each taken from the
		// first five characters as HH:mm and turned into minutes since midnight. Example: current
		// 20:00, next 21:00, now 20:15 gives (1215 - 1200) / (1260 - 1200) * 100 = 25. At 100 or
		// more a CurrentProgramLoader starts for the channel. Any parse or index failure, such as
		// a null or short program string, is swallowed and the bar is left unchanged.
		case 11:
			try {
				// No progress is computed while nextProgram equals the R.string.actual resource
				// text.
				if (!this.controller.nextProgram.equals(this.controller.context.getResources().getString(R.string.actual))) {
					String timeStr = new SimpleDateFormat("HH:mm").format(new Date()).toString();
					String[] lastProgram = this.controller.currentProgram.substring(0, 5).split(":");
					String[] nextProgram = this.controller.nextProgram.substring(0, 5).split(":");
					String[] nowProgram = timeStr.split(":");
					// Only the next program's fields are checked for digits; bad current-program
					// or clock fields end in the catch.
					if (TextUtils.isDigitsOnly(nextProgram[0]) && TextUtils.isDigitsOnly(nextProgram[1])) {
						float lastTotalSec = (float) (Integer.parseInt(lastProgram[0]) * 60 + Integer.parseInt(lastProgram[1]));
						int nextTotalSec = Integer.parseInt(nextProgram[0]) * 60 + Integer.parseInt(nextProgram[1]);
						int progress = (int) ((float) (Integer.parseInt(nowProgram[0]) * 60 + Integer.parseInt(nowProgram[1]) - lastTotalSec) / (((float) nextTotalSec) - lastTotalSec) * 100.0f);
						if (progress < 100) {
							this.controller.programProgress.setProgress(progress);
							break;
						} else {
							new CurrentProgramLoader(this.controller, this.controller.channelId, this.controller.channelSourceId).start();
							break;
						}
					}
				}
			} catch (Exception e) {
			}
			break;
		// Shows the current and next program titles, substituting the R.string.epg_no text when
		// there is no current program, then recomputes progress as in case 11 but never starts a
		// reload at 100 or more.
		case 12:
			if (this.controller.currentProgram == null || this.controller.currentProgram.equals("")) {
				this.controller.setPlayingText(this.controller.context.getResources().getString(R.string.epg_no));
				this.controller.nextPlayText.setText(this.controller.nextProgram);
			} else {
				this.controller.setPlayingText(this.controller.currentProgram);
				this.controller.nextPlayText.setText(this.controller.nextProgram);
			}

			// Resetting first means a failed computation leaves the bar at 0 rather than at the
			// previous program's value.
			this.controller.programProgress.setProgress(0);
			try {
				if (!this.controller.nextProgram.equals(this.controller.context.getResources().getString(R.string.actual))) {
					String timeStr = new SimpleDateFormat("HH:mm").format(new Date()).toString();
					String[] lastProgram = this.controller.currentProgram.substring(0, 5).split(":");
					String[] nextProgram = this.controller.nextProgram.substring(0, 5).split(":");
					String[] nowProgram = timeStr.split(":");
					if (TextUtils.isDigitsOnly(nextProgram[0]) && TextUtils.isDigitsOnly(nextProgram[1])) {

						float lastTotalSec = (float) (Integer.parseInt(lastProgram[0]) * 60 + Integer.parseInt(lastProgram[1]));
						int nextTotalSec = Integer.parseInt(nextProgram[0]) * 60 + Integer.parseInt(nextProgram[1]);
						int progress = (int) ((float) (Integer.parseInt(nowProgram[0]) * 60 + Integer.parseInt(nowProgram[1]) - lastTotalSec) / (((float) nextTotalSec) - lastTotalSec) * 100.0f);
						this.controller.programProgress.setProgress(progress);
					}
				}
			} catch (Exception e) {
			}
			break;
		// A program load has finished; nothing more happens unless the loading wheel was still
		// visible. arg1 of 1 calls goBack, any other value shows the program wheel with true.
		case 13:
			this.controller.isProgramLoading = false;
			if (this.controller.wheelProgress.getVisibility() == View.VISIBLE) {
				this.controller.wheelProgress.setVisibility(View.GONE);
				if (mes.arg1 == 1) {
					this.controller.goBack();
				} else {
					MediaControllerTV.showProgramWheel(this.controller, true);
				}
			}
			break;
		// Closes one layer per message: a shown custom image alone is hidden; otherwise the open
		// menu program wheel, then menu channel wheel, then program wheel are closed with 22
		// re-posted after 250 ms to continue. The menu type wheel closes without a re-post, and
		// with every wheel closed the controller hides itself.
		case 22:
			MediaControllerTV.hasPendingDownload = false;
			this.controller.isTypeScrolled = false;
			if (!this.controller.customImage.isShown()) {
				if (this.controller.menuTypeWheel.getVisibility() == View.GONE && this.controller.menuChannelWheel.getVisibility() == View.GONE && this.controller.menuProgramWheel.getVisibility() == View.GONE) {
					if (this.controller.programWheel.getVisibility() != View.GONE) {
						this.controller.hideProgramWheel();
						this.controller.uiHandler.sendEmptyMessageDelayed(22, 250);
						break;
					} else {
						this.controller.hide(false);
						if (this.controller.customImage.isShown()) {
							this.controller.customImage.setVisibility(View.GONE);
						}
					}
				} else if (this.controller.menuProgramWheel.getVisibility() != View.GONE) {
					this.controller.hideMenuProgramWheel();
					this.controller.uiHandler.sendEmptyMessageDelayed(22, 250);
					break;
				} else if (this.controller.menuChannelWheel.getVisibility() != View.GONE) {
					this.controller.hideMenuChannelWheel();
					this.controller.uiHandler.sendEmptyMessageDelayed(22, 250);
					break;
				} else {
					this.controller.hideMenuTypeWheel();
					break;
				}
				break;
			}
			// While the custom image is shown, it is closed.
			this.controller.customImage.setVisibility(View.GONE);
			break;
		// Builds programInfoList from the guide's first two sections and records the first
		// section's size, so programCount is the index where the second section starts: sizes 12
		// and 8 give 20 items with programCount 12. With fewer than two sections the list stays
		// empty.
		case 14:
			this.controller.isProgramLoading = false;
			if (this.controller.wheelProgress.getVisibility() == View.VISIBLE) {
				this.controller.wheelProgress.setVisibility(View.GONE);
				this.controller.programInfoList = new ArrayList<>();
				if (this.controller.programGuide != null && this.controller.programGuide.sections != null && this.controller.programGuide.sections.size() >= 2) {
					this.controller.programInfoList.clear();
					this.controller.programInfoList.addAll((Collection) this.controller.programGuide.sections.get(0));
					this.controller.programInfoList.addAll((Collection) this.controller.programGuide.sections.get(1));
					this.controller.programCount = ((ArrayList) this.controller.programGuide.sections.get(0)).size();
				}
				MediaControllerTV.showProgramWheel(this.controller, false);
			}
			break;
		// Does nothing while the number text is empty. Digits-only text shorter than four
		// characters goes to eventHandler as message 5 under key number; anything else sends
		// message 19. Example: 123 sends 5 with 123, 1234 sends 19. Either way the menus are
		// cleared and the number bar hidden.
		case 16:
			if (this.controller.selectedNumber.getText().toString().length() != 0) {
				Message msg = this.controller.eventHandler.obtainMessage();
				String tempStr = this.controller.selectedNumber.getText().toString();
				if (TextUtils.isDigitsOnly(tempStr) && tempStr.length() < 4) {
					Bundle bundle = new Bundle();
					bundle.putInt("number", Integer.valueOf(tempStr));
					msg.setData(bundle);
					msg.what = 5;
					this.controller.eventHandler.sendMessage(msg);
				} else {
					msg.what = 19;
					this.controller.eventHandler.sendMessage(msg);
				}
				MediaControllerTV.clearMenuVisible(this.controller);
				this.controller.selectedNumber.setText("");
				this.controller.numberBar.setVisibility(View.GONE);
			}
			break;
		case 20:
			this.controller.showMenu();
			break;
		// Starts the Animation in obj on the wheel chosen by arg1 and recenters it: 1 channel, 2
		// program, 3 menu channel, 4 and 5 menu program; other values do nothing.
		case 24:
			switch (mes.arg1) {
			case 1:
				this.controller.channelWheel.startAnimation((Animation) mes.obj);
				this.controller.channelWheel.resetToCenter();
				break;
			case 3:
				this.controller.menuChannelWheel.startAnimation((Animation) mes.obj);
				this.controller.menuChannelWheel.resetToCenter();
				break;
			case 2:
				this.controller.programWheel.startAnimation((Animation) mes.obj);
				this.controller.programWheel.resetToCenter();
				break;
			case 4:
				this.controller.menuProgramWheel.startAnimation((Animation) mes.obj);
				this.controller.menuProgramWheel.resetToCenter();
				break;
			case 5:
				this.controller.menuProgramWheel.startAnimation((Animation) mes.obj);
				this.controller.menuProgramWheel.resetToCenter();
				break;
			}
			break;
		case 25:
			this.controller.menuProgramWheel.resetToCenter();
			break;
		// Sets the ImageView in obj to the plain subscribe icon for arg1 1 or the hover icon for
		// 2; other values leave the image as it is.
		case 26:
			ImageView image = (ImageView) mes.obj;
			if (mes.arg1 == 1) {
				image.setImageResource(R.drawable.subscribe_icon);
			} else if (mes.arg1 == 2) {
				String obj = "" + mes.obj;
				image.setImageResource(R.drawable.subscribe_icon_hover);
			}
			break;
		case 27:
			this.controller.pendingPrograms.clear();
			break;
		// arg1 2 or 3 picks a fixed APK file under the app's files directory; when that file
		// exists it is opened with an ACTION_VIEW intent typed as a package archive. Other arg1
		// values do nothing.
		case 28:
			File f;
			Uri uri;
			switch (mes.arg1) {
			case 2:
				f = new File(this.controller.context.getFilesDir().toString() + "/qipotv", "亲亲宝贝.apk");
				if (f.exists()) {
					Intent i = new Intent("android.intent.action.VIEW");
					uri = Uri.parse("file://" + f.toString());
					i.setDataAndType(uri, "application/vnd.android.package-archive");
					this.controller.context.startActivity(i);
				}
				break;
			case 3:
				f = new File(this.controller.context.getFilesDir().toString() + "/qipotv", "奇珀市场.apk");
				if (f.exists()) {
					Intent i = new Intent("android.intent.action.VIEW");
					uri = Uri.parse("file://" + f.toString());
					i.setDataAndType(uri, "application/vnd.android.package-archive");
					this.controller.context.startActivity(i);
				}
				break;
			}
			break;
		// Scrolls the program wheel so the row tagged lastTagIndex moves to position 3: with
		// itemHeight 60, index 1 scrolls by -120, index 5 by 120, and index 3 does not move.
		case 424:
			if (this.controller.lastTagIndex < 3) {
				this.controller.programWheel.scrollByDistance(-(this.controller.itemHeight * (3 - this.controller.lastTagIndex)));
			} else if (this.controller.lastTagIndex > 3) {
				this.controller.programWheel.scrollByDistance(this.controller.itemHeight * (this.controller.lastTagIndex - 3));
			}
			break;
		}
	}
}
