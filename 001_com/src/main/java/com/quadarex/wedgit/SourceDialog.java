/*
 * Shows a small source-switch prompt over the video player with change, close and off buttons.
 * onCreate sizes the window and buttons against a 1920 by 1080 reference, gives the change button
 * initial focus, and attaches focus and click listeners that read the button fields back from this
 * dialog. Dismissing through dismiss() also clears MediaControllerTV's reference to this dialog
 * and resets the player's loading and retry state.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.util.AliliveApplication;

public final class SourceDialog extends Dialog {
	/**
	 * The button fields are package-level so the listeners can reach them; they stay null until
	 * onCreate runs.
	 */
	Button changeButton;
	/* 关闭按钮 */
	Button closeButton;
	Button offButton;
	/* 提示标题Text */
	private TextView titleText;
	/* 提示内容Text */
	private TextView contentText;

	public SourceDialog(Context context) {
		super(context, R.style.dialog_soure);
	}

	@Override
	public void dismiss() {
		// After the window closes, the static reference is cleared and the player is set to
		// loading with its retry count back at zero.
		super.dismiss();
		MediaControllerTV.sourceDialog = null;
		VideoPlayerActivity.isLoading = true;
		VideoPlayerActivity.retryCount = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selectsource);
		WindowManager.LayoutParams lParams = getWindow().getAttributes();
		lParams.width = (int) (AliliveApplication.screenWidth / 1920f * 650);
		lParams.height = (int) (AliliveApplication.screenHeight / 1080f * 313);
		// Example at 1280 by 720: the window is 433 by 208 px.
		getWindow().setAttributes(lParams);
		/* 切换线路提示标题 */
		titleText = (TextView) findViewById(R.id.select_title);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25 * AliliveApplication.screenScale);
		/* 切换线路提示内容 */
		contentText = (TextView) findViewById(R.id.select_content);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * AliliveApplication.screenScale);
		/* 线路切换按钮 */
		changeButton = (Button) findViewById(R.id.soure_change);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) changeButton.getLayoutParams();
		/* 线路切换按钮的宽 */
		params.width = (int) (AliliveApplication.screenWidth / 1920f * 170);
		/* 线路切换按钮的高 */
		params.height = (int) (AliliveApplication.screenHeight / 1080f * 70);
		changeButton.setLayoutParams(params);
		changeButton.setFocusable(true);
		changeButton.setFocusableInTouchMode(true);
		// The change button takes focus here, before its focus listener is attached, so this first
		// gain of focus does not swap its drawable.
		changeButton.requestFocus();
		changeButton.requestFocusFromTouch();
		/* 为切换按钮设置焦点改变监听事件 */
		changeButton.setOnFocusChangeListener(new ChangeFocusListener(this));
		closeButton = (Button) findViewById(R.id.soure_over);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		/* 关闭按钮宽 */
		params2.width = (int) (AliliveApplication.screenWidth / 1920f * 200);
		/* 关闭按钮高 */
		params2.height = (int) (AliliveApplication.screenHeight / 1080f * 71);
		closeButton.setLayoutParams(params2);
		/* 为关闭按钮设置焦点改变事件 */
		closeButton.setOnFocusChangeListener(new CloseFocusListener(this));
		// The close click also clears VideoPlayerActivity.isActive before dismissing; the off
		// click only dismisses.
		closeButton.setOnClickListener(new CloseClickListener(this));
		offButton = (Button) findViewById(R.id.soure_off);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) offButton.getLayoutParams();
		params3.width = (int) (AliliveApplication.screenWidth / 1920f * 170);
		params3.height = (int) (AliliveApplication.screenHeight / 1080f * 70);
		offButton.setLayoutParams(params3);
		offButton.setOnFocusChangeListener(new OffFocusListener(this));
		offButton.setOnClickListener(new OffClickListener(this));
	}
}
