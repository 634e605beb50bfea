/*
 * Shows a subscribe prompt with HTML content, a title time and three text buttons: yes, cancel and
 * no prompt. The caller hands in the content, time and click handlers through setters before the
 * first show, because onCreate reads them only once. Every size and margin is scaled from a
 * 1920x1080 design using AliliveApplication.screenWidth and screenHeight. One hover image slides
 * under the focused button. Each button's focus listener animates it from hoverOffset to that
 * button's slot and writes the new offset back. The back key's down event is consumed, so
 * dismissal goes through dismiss().
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.helper.MediaUtils;
import com.quadarex.util.AliliveApplication;

public final class SubscribeDialog extends Dialog {

	/**
	 * Kept so onCreate can decode the background bitmap with the Context passed in.
	 */
	private Context context;
	private LinearLayout titleBarLayout;
	private LinearLayout buttonLayout;
	private ImageView titleBarImage;
	private TextView yesText;
	private TextView cancelText;
	private TextView noPromptText;
	/**
	 * Package-private so the three focus listeners can start their slide animations on it.
	 */
	ImageView buttonHover;
	private TextView contentText;
	/**
	 * Parsed as HTML in onCreate, so markup in it is rendered, not shown literally.
	 */
	private String content;
	private View.OnClickListener yesClickListener;
	private View.OnClickListener cancelClickListener;
	private View.OnClickListener noPromptClickListener;
	private String titleTime;

	/**
	 * Applies the R.style.dialog theme; the public constructor below is the only caller.
	 */
	private SubscribeDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public SubscribeDialog(Context context, byte flag) {
		this(context);
	}

	/**
	 * The values stored by these setters are bound to views in onCreate, so a setter called after
	 * the first show does not change what is displayed.
	 */
	public void setYesClickListener(View.OnClickListener yesClickListener) {
		this.yesClickListener = yesClickListener;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCancelClickListener(View.OnClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
	}

	public void setTitleTime(String titleTime) {
		this.titleTime = titleTime;
	}

	public void setNoPromptClickListener(
			View.OnClickListener noPromptClickListener) {
		this.noPromptClickListener = noPromptClickListener;
	}
	
	@Override
	public void dismiss() {
		// Zeroing the offset first makes the yes listener's hoverOffset != 0 check fail, so moving
		// focus to yes starts no animation. yesText is assigned in onCreate, so this method
		// expects the dialog to have been created.
		hoverOffset = 0;
		yesText.requestFocus();
		super.dismiss();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true for the back key's down event stops it reaching Dialog's own key
		// handling; every other event goes to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById call below, or those lookups find
		// nothing.
		this.setContentView(R.layout.dialog_subcribe);

		RelativeLayout dialogBg = (RelativeLayout) this
				.findViewById(R.id.dialog_subcribe_bg);
		// The background is a bitmap built from R.drawable.update_dialog_bg, the same resource
		// UpdateDialog uses.
		dialogBg.setBackgroundDrawable(new BitmapDrawable(getContext()
				.getResources(), MediaUtils.decodeRawBitmap(this.context,
				R.drawable.update_dialog_bg)));

		titleBarLayout = (LinearLayout) this
				.findViewById(R.id.dialog_subcribe_titlebar_linear);
		buttonLayout = (LinearLayout) this
				.findViewById(R.id.dialog_subcribe_button_linear);
		titleBarImage = (ImageView) this
				.findViewById(R.id.dialog_subcribe_titlebar_image);
		yesText = (TextView) this.findViewById(R.id.dialog_subcribe_text_yes);
		cancelText = (TextView) this
				.findViewById(R.id.dialog_subcribe_text_cancel);
		noPromptText = (TextView) this
				.findViewById(R.id.dialog_subcribe_text_noprompt);
		buttonHover = (ImageView) this
				.findViewById(R.id.dialog_subcribe_button_hover);
		contentText = (TextView) this.findViewById(R.id.dialog_subcribe_text);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		contentText.setText(Html.fromHtml(content));
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) contentText
				.getLayoutParams();
		// Margins scale with screen width. At 1280 wide, the left margin is (int)(1280/1920*80) =
		// 53 pixels and the right margin is 26.
		linearParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 80f);
		linearParams.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 40f);
		contentText.setLayoutParams(linearParams);

		TextView tipText = (TextView) this.findViewById(R.id.dialog_subcribe_tip);
		RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
		linearParams2.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 80f);
		linearParams2.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 80f);
		// Vertical values scale with screen height. At 720 high, the bottom margin is
		// (int)(720/1080*70) = 46 pixels and the top margin is 13.
		linearParams2.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 70f);
		linearParams2.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 20f);
		tipText.setLayoutParams(linearParams2);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

		TextView titleTimeText = (TextView) this
				.findViewById(R.id.dialog_subcribe_title_time);
        titleTimeText.setText(titleTime);
		titleTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);

		RelativeLayout.LayoutParams linearParams3 = (RelativeLayout.LayoutParams) titleBarLayout
				.getLayoutParams();
		// Title bar is 100 design units tall, with 80 units above it and 50 below.
		linearParams3.height = (int) (AliliveApplication.screenHeight / 1080f * 100f);
		linearParams3.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 80f);
		linearParams3.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 50f);
		titleBarLayout.setLayoutParams(linearParams3);

		View line1 = (View) this.findViewById(R.id.dialog_subcribe_line1);
		RelativeLayout.LayoutParams linearParams4 = (RelativeLayout.LayoutParams) line1
				.getLayoutParams();
		linearParams4.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 60f);
		linearParams4.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 60f);
		line1.setLayoutParams(linearParams4);
		

		RelativeLayout.LayoutParams linearParams5 = (RelativeLayout.LayoutParams) buttonLayout
				.getLayoutParams();
		// The button row is 630 units wide, three times the hover's 210. The listeners' offsets of
		// 0, 210 and 420 therefore step the hover across the row.
		linearParams5.width = (int) (AliliveApplication.screenWidth / 1920f * 630f);
		linearParams5.height = (int) (AliliveApplication.screenHeight / 1080f * 107f);
		linearParams5.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 80f);
		linearParams5.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 150f);
		linearParams5.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 10f);
		buttonLayout.setLayoutParams(linearParams5);
		
		
		RelativeLayout.LayoutParams linearParams6 = (RelativeLayout.LayoutParams) buttonHover
				.getLayoutParams();
		// The hover gets the row's height and its 80-unit left margin, so at offset 0 it starts at
		// the row's left edge.
		linearParams6.width = (int) (AliliveApplication.screenWidth / 1920f * 210f);
		linearParams6.height = (int) (AliliveApplication.screenHeight / 1080f * 107f);
		linearParams6.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 80f);
		linearParams6.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 150f);
		buttonHover.setLayoutParams(linearParams6);
		

		yesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
		cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
		noPromptText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
		// Click handlers are bound only here; a listener set after this point is not applied.
		yesText.setOnClickListener(yesClickListener);
		cancelText.setOnClickListener(cancelClickListener);
		noPromptText.setOnClickListener(noPromptClickListener);


		// All three focus listeners read and write this dialog's hoverOffset, so each slide starts
		// where the previous one ended.
		yesText.setOnFocusChangeListener(new SubscribeYesFocusListener(this));
		cancelText.setOnFocusChangeListener(new SubscribeCancelFocusListener(this));
		noPromptText.setOnFocusChangeListener(new SubscribeNoPromptFocusListener(this));
	}

	/**
	 * The hover's current X translation in pixels: 0, or the scaled 210 or 420. It starts at 0 and
	 * dismiss() sets it back to 0.
	 */
	int hoverOffset;
}
