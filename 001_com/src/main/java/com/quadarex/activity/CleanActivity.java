/*
 * Runs a full-screen memory-clean screen. onCreate sizes every view from the screen metrics held
 * in AliliveApplication, loads the animations and attaches their listeners, then starts
 * ProcessKillTask on a background thread. The activity holds the shared state: views, animations,
 * the displayed percent and the memory figures. CleanHandler reads and changes that state to run
 * the clean animation, the count-down and count-up of the percentage and the switch to the finish
 * panel. Fields are package-private so the handler and the helper classes in this package can
 * reach them directly.
 */
package com.quadarex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.helper.MediaUtils;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.TaskInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CleanActivity extends Activity {

	/**
	 * Created during field initialisation, so it exists before onCreate. It is bound to the looper
	 * of the thread that constructs the activity, so its messages run where the views may be
	 * touched.
	 */
	Handler handler = new CleanHandler(this);
	ActivityManager activityManager;
	List<TaskInfo> pendingItems = new ArrayList<TaskInfo>();
	Animation cleanGoAnimation, titleAnimation, lineAnimation,
			numberOneAnimation, numberTwoAnimation;

	FrameLayout cleanGoLayout;
	FrameLayout finishLayout;
	FrameLayout rotateLayout;

	TextView cleanNumber;
	TextView finishNumberOne;
	TextView finishNumberTwo;
	LinearLayout finishTitleLayout;
	private float scale;
	private TextView cleanTitle;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Percentage shown in cleanNumber. CleanHandler first counts it down to below zero, then back
	 * up to endPercent.
	 */
	int percent;
	private ImageView rotateBgImage;
	ImageView cleanLine;
	/**
	 * The difference between these two gives the speed-up figure shown on the finish panel.
	 */
	int startPercent, endPercent;
	/**
	 * Read by CleanHandler: totalMemory and memoryBefore are divided by 1024 twice, memoryAfter
	 * once, before they are compared.
	 */
	long memoryBefore, memoryAfter, totalMemory;

	ImageView animationImage;

	/**
	 * Analytics pause and resume calls are made in matching lifecycle callbacks so the agent can
	 * time the session on this screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_clean);

		// Screen width, height and scale come from static fields. Every size and text size set
		// below is derived from these three values.
		screenWidth = AliliveApplication.screenWidth;
		screenHeight = AliliveApplication.screenHeight;
		scale = AliliveApplication.screenScale;

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		// The title and both number animations use the same resource but are loaded separately, so
		// each instance can carry its own listener and run on its own.
		cleanGoAnimation = AnimationUtils.loadAnimation(this,
				R.anim.clean_go_anim);
		titleAnimation = AnimationUtils.loadAnimation(this, R.anim.text_alpha);
		lineAnimation = AnimationUtils.loadAnimation(this, R.anim.line_ani);
		numberOneAnimation = AnimationUtils
				.loadAnimation(this, R.anim.text_alpha);
		numberTwoAnimation = AnimationUtils
				.loadAnimation(this, R.anim.text_alpha);

		// Listeners are attached before any animation starts, so no end event is missed.
		// numberTwoAnimation gets no listener.
		lineAnimation.setAnimationListener(new CleanAnimationListener(this));
		titleAnimation.setAnimationListener(new CleanTitleAnimationListener(this));
		numberOneAnimation.setAnimationListener(new CleanNumberAnimationListener(
				this));

		cleanGoLayout = (FrameLayout) findViewById(R.id.clean_go);
		ViewGroup.LayoutParams cleanGoLayoutLP = cleanGoLayout
				.getLayoutParams();
		// Example: on a 1920x1080 screen the layout becomes 480 wide and 1080*4/7 = 617 high,
		// using integer division.
		cleanGoLayoutLP.width = screenWidth / 4;
		cleanGoLayoutLP.height = screenHeight * 4 / 7;
		cleanGoLayout.setLayoutParams(cleanGoLayoutLP);

		rotateBgImage = (ImageView) findViewById(R.id.clean_rotate_bg_img);
		FrameLayout.LayoutParams rotateBgImageLP = (FrameLayout.LayoutParams) rotateBgImage
				.getLayoutParams();
		// Both images get 3/8 of the screen height, so the rotating background and the animated
		// image stay the same height, 405 on a 1080-high screen.
		rotateBgImageLP.height = screenHeight * 3 / 8;
		rotateBgImage.setLayoutParams(rotateBgImageLP);

		animationImage = (ImageView) findViewById(R.id.clean_animation_img);
		FrameLayout.LayoutParams animationImageLP = (FrameLayout.LayoutParams) animationImage
				.getLayoutParams();
		animationImageLP.height = screenHeight * 3 / 8;
		animationImage.setLayoutParams(animationImageLP);

		cleanNumber = (TextView) findViewById(R.id.clean_num);
		FrameLayout.LayoutParams cleanNumberRp = (FrameLayout.LayoutParams) cleanNumber
				.getLayoutParams();
		// Sizes are in dip multiplied by the application scale, so the text grows or shrinks with
		// the screen like the layouts do.
		cleanNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50.0f * scale);
		cleanNumber.setLayoutParams(cleanNumberRp);

		cleanTitle = (TextView) findViewById(R.id.clean_title);
		FrameLayout.LayoutParams cleanTitleRp = (FrameLayout.LayoutParams) cleanTitle
				.getLayoutParams();
		// A bottom margin of one tenth of the screen height lifts the title off the bottom edge of
		// its frame.
		cleanTitleRp.setMargins(0, 0, 0, screenHeight / 10);
		cleanTitle.setLayoutParams(cleanTitleRp);
		cleanTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f * scale);

		finishLayout = (FrameLayout) findViewById(R.id.lay_clean_finish);
		rotateLayout = (FrameLayout) findViewById(R.id.lay_clean_rotate);
		// A single BitmapDrawable instance is set as the background of both layouts, so the clean
		// and finish panels show the same image.
		BitmapDrawable bg = new BitmapDrawable(MediaUtils.decodeRawBitmap(this,
				R.drawable.clean_bg));
		finishLayout.setBackgroundDrawable(bg);
		rotateLayout.setBackgroundDrawable(bg);
		// rotateLayout is given the same LayoutParams object as finishLayout, so the two panels
		// occupy the same area when one replaces the other.
		rotateLayout.setLayoutParams(finishLayout.getLayoutParams());

		finishTitleLayout = (LinearLayout) findViewById(R.id.lay_finish_titile);
		FrameLayout.LayoutParams finishTitleLP = (FrameLayout.LayoutParams) finishTitleLayout
				.getLayoutParams();
		// The title is inset by 1/60 of the width and 1/10 of the height from the top-left corner.
		finishTitleLP.setMargins(screenWidth / 60, screenHeight / 10, 0, 0);
		finishTitleLayout.setLayoutParams(finishTitleLP);

		LinearLayout finishContentLayout = (LinearLayout) findViewById(R.id.lay_finish_content);
		FrameLayout.LayoutParams finishContentLP = (FrameLayout.LayoutParams) finishContentLayout
				.getLayoutParams();
		// Example at 1920x1080: the content column is 384 wide and 462 high, placed 54 below the
		// top.
		finishContentLP.width = screenWidth / 5;
		finishContentLP.height = screenHeight * 3 / 7;
		finishContentLP.setMargins(0, screenHeight / 20, 0, 0);
		finishContentLayout.setLayoutParams(finishContentLP);

		TextView finishTitle = (TextView) findViewById(R.id.clean_title_finish);
		finishTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f * scale);
		finishNumberOne = (TextView) findViewById(R.id.finish_number1);
		finishNumberOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f * scale);
		LinearLayout.LayoutParams finishNumberOneRP = (LinearLayout.LayoutParams) finishNumberOne
				.getLayoutParams();
		finishNumberOneRP.setMargins(0, screenHeight / 20, 0, 0);
		finishNumberOne.setLayoutParams(finishNumberOneRP);

		finishNumberTwo = (TextView) findViewById(R.id.finish_number2);
		finishNumberTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f * scale);
		LinearLayout.LayoutParams finishNumberTwoRP = (LinearLayout.LayoutParams) finishNumberTwo
				.getLayoutParams();
		finishNumberTwoRP.setMargins(0, screenHeight / 20, 0, 0);
		finishNumberTwo.setLayoutParams(finishNumberTwoRP);

		cleanLine = (ImageView) findViewById(R.id.clean_line);

		ImageView cleanOk = (ImageView) findViewById(R.id.clean_ok);
		LinearLayout.LayoutParams cleanOkRP = (LinearLayout.LayoutParams) cleanOk
				.getLayoutParams();
		// 88 is a size in pixels on a 1920x1080 baseline, scaled on each axis separately. On
		// 1280x720 both width and height become (int) 58.67 = 58.
		cleanOkRP.width = (int) (88f * (AliliveApplication.screenWidth / 1920f));
		cleanOkRP.height = (int) (88f * (AliliveApplication.screenHeight / 1080f));
		cleanOk.setLayoutParams(cleanOkRP);

		// Started last, once every view and animation above is set up, because the handler
		// messages it can lead to touch those fields.
		new Thread(new ProcessKillTask(this)).start();

	}

}
