/*
 * Full-screen translucent dialog with three focusable panels for account binding, channel sync and
 * app info, each sized relative to the screen. A single hover image slides between the panels
 * through the focus listeners, which share hoverOffset as its current x position. Click listeners
 * report to the caller's Handler with message codes, while showBound, showUnbound and
 * showSyncPrompt update the labels from outside. Those update methods do nothing until onCreate
 * has found the views, and dismiss zeroes hoverOffset and puts focus back on the bind panel.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.helper.MediaUtils;
import com.quadarex.util.AliliveApplication;

public final class UserDialog extends Dialog {
    /**
     * The caller's handler; the click listeners post message 9 for sync and message 26 for a click
     * on the bound panel.
     */
    Handler handler;
    /**
     * Context given to the constructor; showSyncPrompt builds the restart prompt on it, and
     * RestartClickListener casts it to Activity.
     */
    Context context;
    private ImageView bindImage;
    /**
     * Bind status label. BindClickListener compares its text with the bound string to decide
     * whether to post message 26, so the text set by showBound and showUnbound also acts as state.
     */
    TextView bindState;
    private TextView bindName;
    private TextView bindTitle;
    private TextView bindWeb;
    private ImageView synImage;
    private TextView synTitle;
    /**
     * First sync line, switched between the prompt text and the syncing text.
     */
    TextView synPrompt1;
    /**
     * Its visibility doubles as the sync state: visible means idle and clickable, invisible means
     * a sync is under way.
     */
    TextView synPrompt2;
    private ImageView aboutImage;
    private TextView aboutTitle;
    private TextView aboutVersion;
    private TextView aboutQq;
    private TextView aboutWeb;
    /**
     * Single highlight image placed over the bind panel's bounds and slid sideways by the focus
     * listeners.
     */
    ImageView hoverImage;
    /**
     * Current x translation of hoverImage in pixels: 0 for bind, scaled 512 for sync, scaled 1024
     * for about. The sync listener reads it as the start point of its animation.
     */
    float hoverOffset;
    /**
     * Bind panel; dismiss returns focus to it.
     */
    RelativeLayout bindLayout;
    /**
     * Player activity whose resources RestartClickListener releases before finishing.
     */
    VideoPlayerActivity playerActivity;

    public UserDialog(Context context, Handler handler, VideoPlayerActivity activity) {
        // Views are found only in onCreate, not here, so the update methods are no-ops until the
        // dialog has been created.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.handler = handler;
        this.playerActivity = activity;
    }

    public final void showUnbound() {
        // The null check makes a call made before onCreate a no-op; otherwise this clears the name
        // and title and shows the web hint.
        if (this.bindState != null) {
            this.bindState.setText(getContext().getString(R.string.nobind));
            this.bindName.setText("");
            this.bindTitle.setText("");
            this.bindWeb.setVisibility(View.VISIBLE);
        }
    }

    public final void showSyncPrompt() {
        // Resets the sync panel to idle, which re-arms SyncClickListener, then pops up a confirm
        // dialog asking to restart the app.
        if (this.synPrompt1 != null) {
            this.synPrompt1.setText(getContext().getString(R.string.syn_title1));
            this.synPrompt2.setVisibility(View.VISIBLE);
            // The native listener only dismisses the prompt; the positive listener restarts
            // through RestartClickListener.
            DialogBuilder easyConfirmDialog = new DialogBuilder(this.context, true);
            easyConfirmDialog.setTitle(this.context.getResources().getString(R.string.restart_app))
                    .setNativeListener(new RestartCancelListener(this))
                    .setPositiveListener(new RestartClickListener(this));
            Dialog easyConfirmDialog2 = easyConfirmDialog.build();
            easyConfirmDialog2.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            easyConfirmDialog2.show();
            // Size is applied after show(); the window scales 600x350 design pixels, e.g. 400x233
            // on a 1280x720 screen.
            WindowManager.LayoutParams lp = easyConfirmDialog2.getWindow().getAttributes();
            lp.width = (int) (((float) AliliveApplication.screenWidth / 1920.0f) * 600.0f);
            lp.height = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 350.0f);
            easyConfirmDialog2.getWindow().setAttributes(lp);
        }
    }

    /** The binding as the stored user name has it: bound with a name, unbound without. */
    public final void refresh() {
        // A missing username and an empty one both count as unbound, since the missing key returns
        // the empty default.
        if (getContext().getSharedPreferences("alilive", Context.MODE_PRIVATE).getString("username", "").equals("")) {
            showUnbound();
        } else {
            showBound();
        }
    }

    public final void showBound() {
        // A no-op before onCreate; otherwise this shows the bound text, which arms
        // BindClickListener, the unbind text as title, an empty name and a hidden web hint.
        if (this.bindState != null) {
            this.bindState.setText(getContext().getString(R.string.binded));
            this.bindName.setText("");
            this.bindTitle.setText(getContext().getString(R.string.unbind));
            this.bindWeb.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void dismiss() {
        // bindLayout is assigned in onCreate, so this method expects the dialog to have been
        // created before it is called.
        VideoPlayerActivity.controllerEnabled = true;
        this.hoverOffset = 0.0f;
        this.bindLayout.requestFocus();
        super.dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        RelativeLayout synLayout;
        RelativeLayout aboutLayout;
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; the background bitmap is decoded
        // from a raw resource through MediaUtils.
        setContentView(R.layout.dialog_user);
        ((RelativeLayout) findViewById(R.id.dialog_user_bg)).setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), MediaUtils.decodeRawBitmap(this.context, R.drawable.file_dialog_bg)));
        this.bindLayout = (RelativeLayout) findViewById(R.id.dialog_user_bind_relative);
        synLayout = (RelativeLayout) findViewById(R.id.dialog_user_syn_relative);
        aboutLayout = (RelativeLayout) findViewById(R.id.dialog_user_about_relative);
        // One drawable, decoded once, is shared as the background of all three panels.
        Bitmap reBitmap = MediaUtils.decodeRawBitmap(getContext(), R.drawable.user_dialog_re_bg);
        BitmapDrawable reBgDrawable = new BitmapDrawable(getContext().getResources(), reBitmap);
        this.bindLayout.setBackgroundDrawable(reBgDrawable);
        synLayout.setBackgroundDrawable(reBgDrawable);
        aboutLayout.setBackgroundDrawable(reBgDrawable);
        this.hoverImage = (ImageView) findViewById(R.id.dialog_user_hover);
        this.bindImage = (ImageView) findViewById(R.id.dialog_user_bind_image);
        this.bindState = (TextView) findViewById(R.id.dialog_user_bind_state);
        this.bindName = (TextView) findViewById(R.id.dialog_user_bind_name);
        this.bindTitle = (TextView) findViewById(R.id.dialog_user_bind_title);
        this.bindWeb = (TextView) findViewById(R.id.dialog_user_bind_web);
        this.synImage = (ImageView) findViewById(R.id.dialog_user_syn_image);
        this.synTitle = (TextView) findViewById(R.id.dialog_user_syn_title);
        this.synPrompt1 = (TextView) findViewById(R.id.dialog_user_syn_prompt1);
        this.synPrompt2 = (TextView) findViewById(R.id.dialog_user_syn_prompt2);
        this.bindState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f * AliliveApplication.screenScale);
        this.bindName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f * AliliveApplication.screenScale);
        this.bindTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f * AliliveApplication.screenScale);
        this.bindWeb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f * AliliveApplication.screenScale);
        this.synTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f * AliliveApplication.screenScale);
        this.synPrompt1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f * AliliveApplication.screenScale);
        this.synPrompt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f * AliliveApplication.screenScale);
        this.aboutImage = (ImageView) findViewById(R.id.dialog_user_about_image);
        this.aboutTitle = (TextView) findViewById(R.id.dialog_user_about_title);
        this.aboutVersion = (TextView) findViewById(R.id.dialog_user_about_version);
        this.aboutQq = (TextView) findViewById(R.id.dialog_user_about_qq);
        this.aboutWeb = (TextView) findViewById(R.id.dialog_user_about_web);
        this.aboutTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f * AliliveApplication.screenScale);
        this.aboutVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f * AliliveApplication.screenScale);
        this.aboutQq.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f * AliliveApplication.screenScale);
        this.aboutWeb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f * AliliveApplication.screenScale);
        // Sizes are scaled from a 1920x1080 design layout
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.bindLayout.getLayoutParams();
        // All three panels are 472x642 with a 230 top margin; on 1280x720 that becomes 314x428
        // with a 153 top margin.
        params.width = (int) (((float) AliliveApplication.screenWidth / 1920.0f) * 472.0f);
        params.height = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 642.0f);
        params.topMargin = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 230.0f);
        this.bindLayout.setLayoutParams(params);
        // hoverImage gets the very same params object as the bind panel, so it starts over that
        // panel and the focus listeners only shift it sideways.
        this.hoverImage.setLayoutParams(params);
        this.hoverImage.setImageBitmap(MediaUtils.decodeRawBitmap(getContext(), R.drawable.user_dialog_re_bghover));
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) synLayout.getLayoutParams();
        params2.width = (int) (((float) AliliveApplication.screenWidth / 1920.0f) * 472.0f);
        params2.height = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 642.0f);
        params2.topMargin = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 230.0f);
        // Only the sync panel gets left and right margins; 472 plus this 40 equals 512, the step
        // by which the focus listeners slide hoverImage.
        params2.leftMargin = (int) (((float) AliliveApplication.screenWidth / 1920.0f) * 40.0f);
        params2.rightMargin = (int) (((float) AliliveApplication.screenWidth / 1920.0f) * 40.0f);
        synLayout.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) aboutLayout.getLayoutParams();
        params3.width = (int) (((float) AliliveApplication.screenWidth / 1920.0f) * 472.0f);
        params3.height = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 642.0f);
        params3.topMargin = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 230.0f);
        aboutLayout.setLayoutParams(params3);
        // One params object is shared by the three panel images, so each one gets 196x214 with an
        // 80 top margin and a 30 bottom margin.
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.bindImage.getLayoutParams();
        params4.width = (int) (((float) AliliveApplication.screenWidth / 1920.0f) * 196.0f);
        params4.height = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 214.0f);
        params4.topMargin = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 80.0f);
        params4.bottomMargin = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 30.0f);
        this.bindImage.setLayoutParams(params4);
        this.synImage.setLayoutParams(params4);
        this.aboutImage.setLayoutParams(params4);
        // params4 now refers to the web label's params, and that same object is given to
        // synPrompt2 and aboutWeb, so all three bottom lines share one instance with an 80 bottom
        // margin.
        params4 = (RelativeLayout.LayoutParams) this.bindWeb.getLayoutParams();
        params4.bottomMargin = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 80.0f);
        this.bindWeb.setLayoutParams(params4);
        this.synPrompt2.setLayoutParams(params4);
        this.aboutWeb.setLayoutParams(params4);
        // Header: a small left image and the dialog title, placed at scaled offsets.
        ImageView leftImage = (ImageView) findViewById(R.id.dialog_user_left_image);
        TextView titleView = (TextView) findViewById(R.id.dialog_user_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f * AliliveApplication.screenScale);
        // Reassigning the params3 variable does not affect aboutLayout, which keeps the params
        // object it was already given.
        params3 = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
        params3.width = (int) (((float) AliliveApplication.screenWidth / 1920.0f) * 21.0f);
        params3.height = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 34.0f);
        params3.leftMargin = (int) (((float) AliliveApplication.screenWidth / 1920.0f) * 70.0f);
        params3.topMargin = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 50.0f);
        leftImage.setLayoutParams(params3);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        params5.topMargin = (int) (((float) AliliveApplication.screenHeight / 1080.0f) * 30.0f);
        params5.leftMargin = (int) (((float) AliliveApplication.screenWidth / 1920.0f) * 130.0f);
        titleView.setLayoutParams(params5);
        try {
            // The version label is the version string resource followed by the package's
            // versionName; NameNotFoundException is only printed, which leaves the label as
            // inflated.
            this.aboutVersion.setText(String.valueOf(getContext().getString(R.string.version)) + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Listeners are attached last, after hoverImage and the labels they touch have been found
        // and sized.
        this.bindLayout.setOnClickListener(new BindClickListener(this));
        this.bindLayout.setOnFocusChangeListener(new BindFocusListener(this));
        synLayout.setOnFocusChangeListener(new SyncFocusListener(this));
        aboutLayout.setOnFocusChangeListener(new AboutFocusListener(this));
        synLayout.setOnClickListener(new SyncClickListener(this));
        aboutLayout.setOnClickListener(new AboutClickListener(this));
    }
}
