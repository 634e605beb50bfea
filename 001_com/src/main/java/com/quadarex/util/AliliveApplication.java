/*
 * Application entry point that installs the crash handler through its parent, initializes the SDK,
 * then stores the screen size, a width-based scale factor and today's date in static fields for
 * other classes to read. For example, ApkDownloader sizes its progress dialog from screenWidth and
 * screenHeight.
 */
package com.quadarex.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.melmera.android.sdk.manager.SdkManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AliliveApplication extends CrashApplication {

	public static String dateString;
	public static float screenScale;

	public static int screenWidth, screenHeight;

	public static HashMap cache;

	@Override
	public void onCreate() {
		// The parent's onCreate must run first so the crash handler is in place before the rest of
		// startup.
		super.onCreate();

		SdkManager.getInstance(this).init(65543);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Each API range reads the full display height its own way: getRealHeight on 13,
		// getRawHeight on 14 to 16, and getRealMetrics from 17. Below 13, or when reflection
		// fails, screenHeight keeps the getMetrics value, and screenWidth keeps the getMetrics
		// value in every case.
		if(android.os.Build.VERSION.SDK_INT == 13){
			try {
				screenHeight = (Integer) display.getClass().getMethod("getRealHeight").invoke(display);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if ((android.os.Build.VERSION.SDK_INT > 13) && (android.os.Build.VERSION.SDK_INT < 17)){
			try {
				screenHeight = (Integer) display.getClass().getMethod("getRawHeight").invoke(display);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (android.os.Build.VERSION.SDK_INT >= 17){
			try {
				display.getClass().getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(display, dm);
				screenHeight = dm.heightPixels;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		int baseScreenheight = 1280;
		// Width in dp divided by 1280: a 1920 px screen at density 1.5 is 1280 dp, which gives
		// 1.0.
		screenScale = screenWidth / dm.density / baseScreenheight;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Captured once at startup, so it stays the launch date for as long as the process lives.
		dateString = dateFormat.format(new Date());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
