/*
 * Shows an update prompt with a title, plain-text details and three text buttons: yes, cancel and
 * no prompt. The caller supplies the details text and click handlers through setters before the
 * first show, because onCreate binds them only once. Sizes, margins and line spacing are scaled
 * from a 1920x1080 design using AliliveApplication.screenWidth and screenHeight. A single hover
 * image slides under the focused button. Each button's focus listener animates it from hoverOffset
 * to its slot and stores the new offset back in this dialog.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.helper.MediaUtils;
import com.quadarex.util.AliliveApplication;

public final class UpdateDialog extends Dialog {

	/**
	 * Used in onCreate to decode the background bitmap.
	 */
	private Context context;
	private LinearLayout titleBarLayout;
	private LinearLayout buttonLayout;
	private ImageView titleBarImage;
	private TextView detailText;
	private TextView yesText;
	private TextView cancelText;
	private TextView noPromptText;
	/**
	 * Package-private so the Update focus listeners can animate it.
	 */
	ImageView buttonHover;
	private TextView titleText;
	/**
	 * Shown as plain text in the details view; it is not parsed as HTML.
	 */
	private String content;
	private View.OnClickListener yesClickListener;
	private View.OnClickListener cancelClickListener;
	private View.OnClickListener noPromptClickListener;

	/**
	 * Applies the R.style.dialog theme; reached only through the public constructor.
	 */
	private UpdateDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public UpdateDialog(Context context, byte flag) {
		this(context);
	}

	/**
	 * These setters only store values. onCreate binds them to the views, so they must be called
	 * before the dialog is first shown.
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

	public void setNoPromptClickListener(
			View.OnClickListener noPromptClickListener) {
		this.noPromptClickListener = noPromptClickListener;
	}
	
	@Override
	public void dismiss() {
		// Resetting the offset before requesting focus keeps the yes listener from animating.
		// yesText comes from onCreate, so this method expects the dialog to have been created.
		hoverOffset = 0;
		yesText.requestFocus();
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set first, because each findViewById below searches it.
		this.setContentView(R.layout.dialog_update);

		RelativeLayout dialogBg = (RelativeLayout) this
				.findViewById(R.id.dialog_update_bg);
		// The background bitmap is decoded from R.drawable.update_dialog_bg, the same resource
		// SubscribeDialog uses.
		dialogBg.setBackgroundDrawable(new BitmapDrawable(getContext()
				.getResources(), MediaUtils.decodeRawBitmap(this.context,
				R.drawable.update_dialog_bg)));

		titleBarLayout = (LinearLayout) this
				.findViewById(R.id.dialog_update_titlebar_linear);
		buttonLayout = (LinearLayout) this
				.findViewById(R.id.dialog_update_button_linear);
		titleBarImage = (ImageView) this
				.findViewById(R.id.dialog_update_titlebar_image);
		detailText = (TextView) this.findViewById(R.id.dialog_update_detail_text);
		yesText = (TextView) this.findViewById(R.id.dialog_update_text_yes);
		cancelText = (TextView) this
				.findViewById(R.id.dialog_update_text_cancel);
		noPromptText = (TextView) this
				.findViewById(R.id.dialog_update_text_noprompt);
		buttonHover = (ImageView) this
				.findViewById(R.id.dialog_update_button_hover);
		titleText = (TextView) this.findViewById(R.id.dialog_update_titlebar_text);
		

		detailText.setText(content);
		detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		// Adds a scaled 20-unit gap between lines with a multiplier of 1. At a screen height of
		// 720 that is 720/1080*20 = 13.3 extra pixels per line.
		detailText.setLineSpacing(AliliveApplication.screenHeight / 1080f * 20, 1);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) detailText
				.getLayoutParams();
		// At a screen width of 1280, the 50-unit side margins come to (int)(1280/1920*50) = 33
		// pixels.
		linearParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 50f);
		linearParams.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 20f);
		linearParams.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 50f);
		detailText.setLayoutParams(linearParams);
		
		RelativeLayout.LayoutParams linearParamsTitle = (RelativeLayout.LayoutParams) titleBarLayout
				.getLayoutParams();
		// Title bar is 67 design units tall, which matches the title image's height set below.
		linearParamsTitle.height = (int) (AliliveApplication.screenHeight / 1080f * 67f);
		linearParamsTitle.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 40f);
		linearParamsTitle.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 20f);
		linearParamsTitle.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 50f);
		titleBarLayout.setLayoutParams(linearParamsTitle);
		

		View line1 = (View) this.findViewById(R.id.dialog_update_line1);
		View line2 = (View) this.findViewById(R.id.dialog_update_line2);
		RelativeLayout.LayoutParams linearParamsLine = (RelativeLayout.LayoutParams) line1
				.getLayoutParams();
		// Both divider lines get the same 40-unit side margins.
		linearParamsLine.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 40f);
		linearParamsLine.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 40f);
		line1.setLayoutParams(linearParamsLine);
		RelativeLayout.LayoutParams linearParamsLine2 = (RelativeLayout.LayoutParams) line2
				.getLayoutParams();
		linearParamsLine2.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 40f);
		linearParamsLine2.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 40f);
		line2.setLayoutParams(linearParamsLine2);
		
		// the title image sits inside the title bar LinearLayout
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) titleBarImage
				.getLayoutParams();
		// A 67-unit square at design size. At 1280x720 this gives 44 by 44 pixels, with a 13-pixel
		// gap before the title text.
		imageParams.width = (int) (AliliveApplication.screenWidth / 1920f * 67f);
		imageParams.height = (int) (AliliveApplication.screenHeight / 1080f * 67f);
		imageParams.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 20f);
		titleBarImage.setLayoutParams(imageParams);
		
		RelativeLayout.LayoutParams linearParams5 = (RelativeLayout.LayoutParams) buttonLayout
				.getLayoutParams();
		// The row is 630 units wide, three hover widths. The listeners' offsets of 0, 210 and 420
		// therefore land on its three slots.
		linearParams5.width = (int) (AliliveApplication.screenWidth / 1920f * 630f);
		linearParams5.height = (int) (AliliveApplication.screenHeight / 1080f * 107f);
		linearParams5.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 80f);
		linearParams5.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 50f);
		linearParams5.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 10f);
		buttonLayout.setLayoutParams(linearParams5);
		
		
		RelativeLayout.LayoutParams linearParams6 = (RelativeLayout.LayoutParams) buttonHover
				.getLayoutParams();
		// The hover matches the row's height, left margin and bottom margin, so at offset 0 it
		// lines up with the row's start.
		linearParams6.width = (int) (AliliveApplication.screenWidth / 1920f * 210f);
		linearParams6.height = (int) (AliliveApplication.screenHeight / 1080f * 107f);
		linearParams6.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 80f);
		linearParams6.bottomMargin = (int) (AliliveApplication.screenHeight / 1080f * 50f);
		buttonHover.setLayoutParams(linearParams6);
		
		

		yesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		noPromptText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		// Click handlers are bound here once, so a handler set after this point is not used.
		yesText.setOnClickListener(yesClickListener);
		cancelText.setOnClickListener(cancelClickListener);
		noPromptText.setOnClickListener(noPromptClickListener);

		// The three listeners share this dialog's hoverOffset, so each slide starts from where the
		// previous one left the hover.
		yesText.setOnFocusChangeListener(new UpdateYesFocusListener(this));
		cancelText.setOnFocusChangeListener(new UpdateCancelFocusListener(this));
		noPromptText.setOnFocusChangeListener(new UpdateNoPromptFocusListener(this));
	}

	/**
	 * The hover's current X translation in pixels: 0, or the scaled 210 or 420. It starts at 0 and
	 * dismiss() sets it back to 0.
	 */
	int hoverOffset;
}
