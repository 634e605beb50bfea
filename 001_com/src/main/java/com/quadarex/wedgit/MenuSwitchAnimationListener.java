/*
 * Completes a top-level menu choice once its switch animation ends, acting on the position given
 * at construction. Positions 0 to 4 resize the second menu wheel and fill it through a new
 * FunWheelAdapter with a position-specific string list and key listener. Each of them then starts
 * a worker thread that waits for that adapter and posts the next animation to uiHandler. Positions
 * 5 and 6 send a message to eventHandler and close the menu, while 7 and 8 open another app or its
 * stored installer and then close the menu the same way. Any other position only moves the focus
 * image and shows the type image and arrow.
 */
package com.quadarex.wedgit;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarex.R;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.util.AliliveApplication;

import java.io.File;

/**
 * 菜单切换动画结束后的Listener(根据所选菜单项填充功能列表，或执行对应操作并关闭菜单)
 */
final class MenuSwitchAnimationListener implements Animation.AnimationListener {
	/**
	 * Index of the chosen top-level entry; it selects the switch branch and is the centre of the
	 * seven-child range cleared when the menu closes.
	 */
	private final int position;
	final MediaControllerTV controller;

	MenuSwitchAnimationListener(final MediaControllerTV controller,final int position) {
		this.controller = controller;
		this.position = position;
	}

	public final void onAnimationEnd(Animation animation) {
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controller.menuFocusImage
				.getLayoutParams();
		// Scaled from a 1920-wide design: 80 there, and (int) 53.3 = 53 on a 1280-wide screen.
		params.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 80f);
		controller.menuFocusImage.setLayoutParams(params);

		// Clearing first removes the finished animation from these views before they are made
		// visible.
		controller.menuTypeImage.clearAnimation();
		controller.menuArrow1.clearAnimation();
		
		controller.menuTypeImage.setVisibility(View.VISIBLE);
		controller.menuArrow1.setVisibility(View.VISIBLE);

		switch (position) {
		case 0:
			RelativeLayout.LayoutParams globalSettingsParams = (RelativeLayout.LayoutParams) controller.menuChannelWheel.getLayoutParams();
	    	globalSettingsParams.height = controller.menuItemHeight * 7;
	    	// The wheel is seven rows tall, and the margin is half of
	    	// 7*(itemHeight-menuItemHeight): itemHeight 80 and menuItemHeight 60 give 20*3.5 = 70,
	    	// splitting the height gap evenly above and below.
	    	globalSettingsParams.topMargin = (int) ((controller.itemHeight - controller.menuItemHeight) * 3.5f);
	    	controller.menuChannelWheel.setLayoutParams(globalSettingsParams);
			String[] functionList = controller.context.getResources().getStringArray(R.array.function);
			// Starts at index 0 and is enabled; keys on the function list go to
			// menuChannelKeyListener.
			controller.menuChannelAdapter = new FunWheelAdapter(controller.context, functionList, controller.slideDistance, controller.menuItemHeight, 0, false, controller.menuChannelKeyListener);
			controller.menuChannelWheel.setAdapter(controller.menuChannelAdapter);
			controller.menuChannelWheel.setVisibility(View.VISIBLE);
			controller.menuChannelWheel.show();
			// Started after setAdapter, because the runnable polls controller.menuChannelAdapter
			// and needs this new adapter to reach three items.
			new Thread(new FunctionListReadyRunnable(this)).start();
			break;
		case 1:
			RelativeLayout.LayoutParams localManagementParms = (RelativeLayout.LayoutParams) controller.menuChannelWheel.getLayoutParams();
	    	localManagementParms.height = controller.menuItemHeight * 7;
	    	localManagementParms.topMargin = (int) ((controller.itemHeight - controller.menuItemHeight) * 3.5f);
	    	controller.menuChannelWheel.setLayoutParams(localManagementParms);
			String[] localNames = controller.context.getResources().getStringArray(R.array.local_management);
			// Same layout as position 0, but keys go to tabKeyListener and the worker waits for
			// two items.
			controller.menuChannelAdapter = new FunWheelAdapter(controller.context, localNames, controller.slideDistance, controller.menuItemHeight, 0, false, controller.tabKeyListener);
			controller.menuChannelWheel.setAdapter(controller.menuChannelAdapter);
			controller.menuChannelWheel.setVisibility(View.VISIBLE);
			controller.menuChannelWheel.show();
			new Thread(new LocalListReadyRunnable(this)).start();
			break;
		case 2:
			RelativeLayout.LayoutParams subcribeParams = (RelativeLayout.LayoutParams) controller.menuChannelWheel.getLayoutParams();
	    	subcribeParams.height = controller.menuItemHeight * 7;
	    	subcribeParams.topMargin = (int) ((controller.itemHeight - controller.menuItemHeight) * 3.5f);
	    	controller.menuChannelWheel.setLayoutParams(subcribeParams);
			controller.menuChannelWheel.setLayoutParams(subcribeParams);
			String[] names = controller.context.getResources().getStringArray(R.array.subcribe_fun);
			// Subscribe options send keys to programItemKeyListener; the worker waits for two
			// items.
			controller.menuChannelAdapter = new FunWheelAdapter(controller.context, names, controller.slideDistance, controller.menuItemHeight, 0, false, controller.programItemKeyListener);
			controller.menuChannelWheel.setAdapter(controller.menuChannelAdapter);
			controller.menuChannelWheel.setVisibility(View.VISIBLE);
			controller.menuChannelWheel.show();
			new Thread(new SubscribeListReadyRunnable(this)).start();
			break;
		case 3:
			RelativeLayout.LayoutParams selectParams = (RelativeLayout.LayoutParams) controller.menuChannelWheel.getLayoutParams();
	    	// Uses the smaller row height: itemHeight 80 and menuItemHeightSmall 40 give a margin
	    	// of 40*3.5 = 140.
	    	selectParams.height = controller.menuItemHeightSmall * 7;
	    	selectParams.topMargin = (int) ((controller.itemHeight - controller.menuItemHeightSmall) * 3.5f);
	    	controller.menuChannelWheel.setLayoutParams(selectParams);
			String[] menuNames = null;
			// There are three outcomes for the static flags. When locked, isMenuShowing is false
			// and isTransient true, with the shared menuNames. An item without source names gives
			// true and false, with the shared menuNames. Otherwise both flags are false and the
			// item's own names are used.
			if (controller.isSelectionLocked) {
				MediaControllerTV.isMenuShowing = false;
				MediaControllerTV.isTransient = true;
				menuNames = new String[MediaControllerTV.menuNames.length];
				for (int i = 0; i < MediaControllerTV.menuNames.length; i++) {
					// Copied one element at a time into a new array, so the adapter never holds
					// the static array itself.
					menuNames[i] = MediaControllerTV.menuNames[i];
				}
			} else {
				if (controller.currentItem.items == null || controller.currentItem.items.size() == 0) {
					MediaControllerTV.isMenuShowing = true;
					MediaControllerTV.isTransient = false;
					menuNames = new String[MediaControllerTV.menuNames.length];
					for (int i = 0; i < MediaControllerTV.menuNames.length; i++) {
						menuNames[i] = MediaControllerTV.menuNames[i];
					}
				} else {
					MediaControllerTV.isMenuShowing = false;
					MediaControllerTV.isTransient = false;
					// The array is sized by sourceCount, which SelectListReadyRunnable also waits
					// for; with sourceCount 3 and items [a, b, c], each slot is filled.
					menuNames = new String[controller.currentItem.sourceCount];
					for (int i = 0; i < controller.currentItem.items.size(); i++) {
						menuNames[i] = controller.currentItem.items.get(i);
					}
				}
			}
			// Starts at controller.sourceIndex and is enabled; keys go to infoKeyListener.
			controller.menuChannelAdapter = new FunWheelAdapter(controller.context, menuNames, controller.slideDistance, controller.menuItemHeightSmall, controller.sourceIndex, true, controller.infoKeyListener);
			controller.menuChannelWheel.setAdapter(controller.menuChannelAdapter);
			controller.menuChannelWheel.setVisibility(View.VISIBLE);
			controller.menuChannelWheel.show();
			new Thread(new SelectListReadyRunnable(this)).start();
			break;
		case 4:
			RelativeLayout.LayoutParams favParams = (RelativeLayout.LayoutParams) controller.menuChannelWheel.getLayoutParams();
	    	favParams.height = controller.menuItemHeightSmall * 7;
	    	favParams.topMargin = (int) ((controller.itemHeight - controller.menuItemHeightSmall) * 3.5f);
	    	controller.menuChannelWheel.setLayoutParams(favParams);
			String[] favNames = null;
			boolean enable = true;
			int selectIndex = 0;
			// A locked selection, or an item whose type is "102", gets one disabled entry in place
			// of a choice.
			if (controller.isSelectionLocked || controller.currentItem.type.equals("102")) {
				favNames = new String[] {"无法收藏"};
				enable = false;
			} else {
				// Shop mode preselects index 0 of the yes/no array; otherwise index 1 is
				// preselected.
				if (controller.isShopMode) {
					selectIndex = 0;
				} else {
					selectIndex = 1;
				}
				favNames = controller.context.getResources().getStringArray(R.array.yes_no);
			}
			// enable and selectIndex come from the branch above; keys go to lunboKeyListener.
			controller.menuChannelAdapter = new FunWheelAdapter(controller.context, favNames, controller.slideDistance, controller.menuItemHeightSmall, selectIndex, enable, controller.lunboKeyListener);
			controller.menuChannelWheel.setAdapter(controller.menuChannelAdapter);
			controller.menuChannelWheel.setVisibility(View.VISIBLE);
			controller.menuChannelWheel.show();
			new Thread(new FavoriteListReadyRunnable(this)).start();
			break;
		case 5:
			// The player controller is disabled before eventHandler gets message 25; the steps
			// after that close the menu.
			VideoPlayerActivity.controllerEnabled = false;
			controller.eventHandler.sendEmptyMessage(25);

			controller.menuTypeImage.clearAnimation();
			controller.menuArrow1.clearAnimation();
			controller.menuTypeImage.setVisibility(View.GONE);
			controller.menuArrow1.setVisibility(View.GONE);
			// These steps hide the type image, arrow, title bar and menu layout and reset the
			// selection, and only then clear the menu-visible state.
			controller.resetSelection();
			controller.menuTitleBar.setVisibility(View.INVISIBLE);
			controller.menuLayout.setVisibility(View.GONE);
			MediaControllerTV.clearMenuVisible(controller);
			
			// The menu is already hidden, so the close animation set on the seven wheel children
			// centered on position (position-3 to position+3) is cleared at once and none plays.
			// Missing children are skipped.
			for (int i = -3; i < 4; i++) {
				View view = controller.menuTypeWheel.getChildAt(position + i);
				if (view != null) {
					view.startAnimation(AnimationUtils.loadAnimation(controller.context, R.anim.bottom_close));
					view.clearAnimation();
				}
			}

			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) controller.menuFocusImage
					.getLayoutParams();
			// The focus image goes back to the left edge, undoing the 80-unit margin set at the
			// top of this method.
			params2.leftMargin = 0;
			controller.menuFocusImage.setLayoutParams(params2);
			break;
		case 6:
			// Same as position 5, except that eventHandler gets message 60.
			VideoPlayerActivity.controllerEnabled = false;
			controller.eventHandler.sendEmptyMessage(60);
			
			controller.menuTypeImage.clearAnimation();
			controller.menuArrow1.clearAnimation();
			controller.menuTypeImage.setVisibility(View.GONE);
			controller.menuArrow1.setVisibility(View.GONE);
			controller.resetSelection();
			controller.menuTitleBar.setVisibility(View.INVISIBLE);
			controller.menuLayout.setVisibility(View.GONE);
			MediaControllerTV.clearMenuVisible(controller);
			
			// Same clearing of the seven children around position as in position 5.
			for (int i = -3; i < 4; i++) {
				View view = controller.menuTypeWheel.getChildAt(position + i);
				if (view != null) {
					view.startAnimation(AnimationUtils.loadAnimation(controller.context, R.anim.bottom_close));
					view.clearAnimation();
				}
			}

			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) controller.menuFocusImage
					.getLayoutParams();
			params3.leftMargin = 0;
			controller.menuFocusImage.setLayoutParams(params3);
			break;
		case 7:
			PackageManager manager = controller.context.getPackageManager();   
			try {
				// getPackageInfo throws NameNotFoundException when the package is not installed,
				// which sends control to the installer fallback.
				manager.getPackageInfo("com.qqbb", 0);
				Intent mIntent = manager.getLaunchIntentForPackage("com.qqbb");
				controller.context.startActivity(mIntent);
			} catch (PackageManager.NameNotFoundException e) {
				// The fallback looks for a stored APK in the qipotv folder under the app's files
				// directory.
				File tempFile = new File(controller.context.getFilesDir() + "/qipotv", "亲亲宝贝.apk");
				if (tempFile.exists()) {
					Intent i = new Intent();
		            i.setAction(android.content.Intent.ACTION_VIEW);
		            i.setDataAndType(Uri.parse("file://" + tempFile.toString()),
		                    "application/vnd.android.package-archive");
		            controller.context.startActivity(i);
					e.printStackTrace();
				} else {
					// With no installed package and no stored APK, the bottom bar is hidden and a
					// long custom toast shows the downloading text.
					controller.hideBottomBar();
					LinearLayout ll = new LinearLayout(controller.getContext());
					TextView textView = new TextView(controller.getContext());
					textView.setText(controller.getResources().getString(R.string.downloading));
					textView.setBackgroundResource(R.drawable.toast_bg);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 25f);
					textView.setGravity(Gravity.CENTER);
					// The toast view is 450x80 at 1920x1080 and scales with the screen, so on
					// 1280x720 it is 300x53.
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams((int) (AliliveApplication.screenWidth / 1920f * 450f), (int) (AliliveApplication.screenHeight / 1080f * 80f));
					ll.addView(textView, textParams);
					Toast mToast = new Toast(controller.getContext());
					mToast.setDuration(Toast.LENGTH_LONG);
					// The toast sits 90 above the bottom at a height of 1080, or 60 at 720.
					mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, (int) (AliliveApplication.screenHeight / 1080f * 90f));
					mToast.setView(ll);
					mToast.show();
				}
			}
			
			// The menu closes in every outcome: app launched, installer opened or toast shown.
			controller.menuTypeImage.clearAnimation();
			controller.menuArrow1.clearAnimation();
			controller.menuTypeImage.setVisibility(View.GONE);
			controller.menuArrow1.setVisibility(View.GONE);
			controller.resetSelection();
			controller.menuTitleBar.setVisibility(View.INVISIBLE);
			controller.menuLayout.setVisibility(View.GONE);
			MediaControllerTV.clearMenuVisible(controller);
			
			// Same clearing of the seven children around position as in position 5.
			for (int i = -3; i < 4; i++) {
				View view = controller.menuTypeWheel.getChildAt(position + i);
				if (view != null) {
					view.startAnimation(AnimationUtils.loadAnimation(controller.context, R.anim.bottom_close));
					view.clearAnimation();
				}
			}

			RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) controller.menuFocusImage
					.getLayoutParams();
			params4.leftMargin = 0;
			controller.menuFocusImage.setLayoutParams(params4);
			break;
		case 8:
			// Same flow as position 7, for a different package and stored APK.
			PackageManager qipoManager = controller.context.getPackageManager();   
			try {
				qipoManager.getPackageInfo("com.guozi.appstore", 0);
				Intent mIntent = qipoManager.getLaunchIntentForPackage("com.guozi.appstore");
				controller.context.startActivity(mIntent);
			} catch (PackageManager.NameNotFoundException e) {
				File tempFile = new File(controller.context.getFilesDir() + "/qipotv", "奇珀市场.apk");
				if (tempFile.exists()) {
					Intent i = new Intent();
		            i.setAction(android.content.Intent.ACTION_VIEW);
		            i.setDataAndType(Uri.parse("file://" + tempFile.toString()),
		                    "application/vnd.android.package-archive");
		            controller.context.startActivity(i);
					e.printStackTrace();
				} else {
					controller.hideBottomBar();
					LinearLayout ll = new LinearLayout(controller.getContext());
					TextView textView = new TextView(controller.getContext());
					textView.setText(controller.getResources().getString(R.string.downloading));
					textView.setBackgroundResource(R.drawable.toast_bg);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 25f);
					textView.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams((int) (AliliveApplication.screenWidth / 1920f * 450f), (int) (AliliveApplication.screenHeight / 1080f * 80f));
					ll.addView(textView, textParams);
					Toast mToast = new Toast(controller.getContext());
					mToast.setDuration(Toast.LENGTH_LONG);
					mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, (int) (AliliveApplication.screenHeight / 1080f * 90f));
					mToast.setView(ll);
					mToast.show();
				}
			}
			
			// The menu closes here just as in position 7.
			controller.menuTypeImage.clearAnimation();
			controller.menuArrow1.clearAnimation();
			controller.menuTypeImage.setVisibility(View.GONE);
			controller.menuArrow1.setVisibility(View.GONE);
			controller.resetSelection();
			controller.menuTitleBar.setVisibility(View.INVISIBLE);
			controller.menuLayout.setVisibility(View.GONE);
			MediaControllerTV.clearMenuVisible(controller);
			
			for (int i = -3; i < 4; i++) {
				View view = controller.menuTypeWheel.getChildAt(position + i);
				if (view != null) {
					view.startAnimation(AnimationUtils.loadAnimation(controller.context, R.anim.bottom_close));
					view.clearAnimation();
				}
			}

			RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) controller.menuFocusImage
					.getLayoutParams();
			params5.leftMargin = 0;
			controller.menuFocusImage.setLayoutParams(params5);
			break;
		}
	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationStart(Animation animation) {
		
	}
}
