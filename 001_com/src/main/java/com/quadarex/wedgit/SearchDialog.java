/*
 * Shows a full-screen translucent search screen where a code is typed on a grid keypad that is
 * navigated by selection. onCreate loads the key labels, sizes every view against a 1920 by 1080
 * reference, and wires the grid to KeypadAdapter, CursorSelectionListener and KeypadClickListener,
 * which read and write this dialog's package-level fields. A search runs on a worker thread in
 * SearchTask and comes back through resultHandler. A confirmed result goes to the callbackHandler
 * that the caller supplied.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.helper.MediaUtils;
import com.quadarex.util.AliliveApplication;

public final class SearchDialog extends Dialog {
	/**
	 * Holds the typed code; KeypadClickListener edits it and SearchTask reads it to build the
	 * query.
	 */
	TextView searchInput;
	GridView keypadGrid;
	/**
	 * hoverView is the highlight slid over the selected key; selectedView, below, is the last key
	 * selected and stays null until the first selection.
	 */
	View hoverView;
	View selectedView;
	Context context;
	/**
	 * The caller's handler, which receives the chosen channel as message 0x30.
	 */
	Handler callbackHandler;
	/**
	 * Key labels from the keypad string array; set in onCreate, so null until the dialog is
	 * created.
	 */
	String[] keys;
	TextView resultText;

	/**
	 * Result codes shared with ResultHandler; SearchTask sends the same values as the literals 0
	 * and 1.
	 */
	final int MSG_NOT_FOUND = 0;
	final int MSG_FOUND = 1;

	/**
	 * Created along with the dialog, so it is bound to the looper of the thread that constructs
	 * the dialog.
	 */
	Handler resultHandler = new ResultHandler(this);

	public SearchDialog(final Context context, final Handler callbackHandler) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		this.callbackHandler = callbackHandler;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_serach);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.dialog_serach_bg);
		// The background bitmap is decoded from a drawable resource through MediaUtils and wrapped
		// for this layout.
		layout.setBackgroundDrawable(new BitmapDrawable(getContext()
				.getResources(), MediaUtils.decodeRawBitmap(this.context,
				R.drawable.app_bg)));
		// Must be loaded before the grid is set up, because both the column count and the adapter
		// read keys.
		keys = context.getResources().getStringArray(R.array.keypad);

		/* 获取焦点视图 */
		hoverView = findViewById(R.id.dialog_serach_hover);
		/* 获取搜索文本框 */
		searchInput = (TextView) findViewById(R.id.dialog_serach_text);
		/* 搜索文本框的布局参数 */
		RelativeLayout.LayoutParams tLayoutParams = (RelativeLayout.LayoutParams) searchInput
				.getLayoutParams();
		/* 文本框宽 */
		tLayoutParams.width = (int) (AliliveApplication.screenWidth / 1920.0f * 895);
		/* 文本框高 */
		tLayoutParams.height = (int) (AliliveApplication.screenHeight / 1080.0f * 101);
		/* 上边距 */
		tLayoutParams.topMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 174.0f);
		// Example at 1280 by 720: the input is 596 by 67 px with a 116 px top margin.
		searchInput.setLayoutParams(tLayoutParams);
		/* 文本框内容显示左边距 */
		searchInput.setPadding((int) (AliliveApplication.screenWidth / 1920.0f * 50), 0, 0, 0);
		/* 输入提示 */
		searchInput.setHint(R.string.keypad_title);
		searchInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27 * AliliveApplication.screenScale);
		/* 键盘 */
		keypadGrid = (GridView) findViewById(R.id.dialog_serach_gridview);
		/* 每行的垂直间距 */
		keypadGrid.setVerticalSpacing((int) (AliliveApplication.screenHeight / 1080.0f * 12));
		/* 列数 */
		keypadGrid.setNumColumns(keys.length / 3);
		// The grid uses keys.length / 3 columns, so a key count divisible by three fills exactly
		// three rows; for example, 12 keys give 4 columns, which puts positions 7 and 11 at the
		// ends of rows two and three.
		keypadGrid.setAdapter(new KeypadAdapter(this));
		/* 键盘的布局参数 */
		RelativeLayout.LayoutParams k = (RelativeLayout.LayoutParams) keypadGrid.getLayoutParams();
		/* 键盘的宽 */
		k.width = (int) (AliliveApplication.screenWidth / 1920.0f * 584);
		/* 键盘在父布局中的下边距 */
		k.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 80);
		keypadGrid.setLayoutParams(k);
		/* 为焦点视图设置布局参数 */
		RelativeLayout.LayoutParams lpHoverView = (RelativeLayout.LayoutParams) hoverView
				.getLayoutParams();
		/* 焦点View的宽 */
		lpHoverView.width = (int) (AliliveApplication.screenWidth / 1920.0f * 171);
		/* 焦点View的高 */
		lpHoverView.height = (int) (AliliveApplication.screenHeight / 1080.0f * 151);
		/* 焦点View的左边距 */
		lpHoverView.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 651);
		/* 焦点View下边距 */
		lpHoverView.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 321);
		// At 1920 by 1080 the highlight is 171 by 151 px, larger than the 137 by 117 px key cells
		// from KeypadAdapter.
		hoverView.setLayoutParams(lpHoverView);
		/* 设置光标事件监听事件 */
		keypadGrid.setOnItemSelectedListener(new CursorSelectionListener(this));
		/* 设置Grid的单击事件监听 */
		keypadGrid.setOnItemClickListener(new KeypadClickListener(this));
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dialog_serach_linear);
		/* linearlayout的布局参数 */
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout
				.getLayoutParams();
		/* linearlayout的宽 */
		layoutParams.width = (int) (AliliveApplication.screenWidth / 1920.0f * 800);
		/* linearlayout的高 */
		layoutParams.height = (int) (AliliveApplication.screenHeight / 1080.0f * 150);
		linearLayout.setLayoutParams(layoutParams);

		/* 推荐标题文本 */
		TextView recommendTextView = (TextView) findViewById(R.id.dialog_serach_recommend_title);
		recommendTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27 * AliliveApplication.screenScale);
		/* 推荐标题文本的布局参数 */
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) recommendTextView
				.getLayoutParams();
		/* 推荐标题文本的上边距 */
		params2.topMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 100);
		/* 推荐标题文本的右边距 */
		params2.rightMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 50);
		recommendTextView.setLayoutParams(params2);
		TextView recommendText1 = (TextView) findViewById(R.id.dialog_serach_recommend1);
		TextView recommendText2 = (TextView) findViewById(R.id.dialog_serach_recommend2);
		TextView recommendText3 = (TextView) findViewById(R.id.dialog_serach_recommend3);
		/* 搜索结果文本 */
		resultText = (TextView) findViewById(R.id.dialog_serach_result);
		// The recommended entries are fixed code strings.
		recommendText1.setText("00001");
		recommendText2.setText("00002");
		recommendText3.setText("00003");

		// All text on this screen uses 27 dip scaled by screenScale.
		recommendText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27 * AliliveApplication.screenScale);
		recommendText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27 * AliliveApplication.screenScale);
		recommendText3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27 * AliliveApplication.screenScale);
		resultText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27 * AliliveApplication.screenScale);
	}
}
