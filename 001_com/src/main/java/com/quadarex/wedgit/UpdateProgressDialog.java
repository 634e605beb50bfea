/*
 * Shows an update progress dialog with a title, a progress bar and two buttons, sized from
 * 1920×1080 reference values scaled to the screen. The title is stored by setProgressTitle and
 * applied in onCreate, which also builds the views, and setProgress writes to the bar created
 * there. The confirm button forwards to confirmListener and the cancel button dismisses. The
 * shared hoverImage and offset fields let the two focus listeners slide the highlight between the
 * buttons.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.helper.MediaUtils;
import com.quadarex.util.AliliveApplication;

/**
 * 升级进度对话框
 *
 */
public final class UpdateProgressDialog extends Dialog {
    /**
     * 更新进度条
     */
    private SeekBar             progressBar;
    /**
     * 弹窗标题内容
     */
    private String              titleText;
    /**
     * 弹窗标题显示view
     */
    private TextView            titleView;
    /**
     * 选中样式显示
     */
    ImageView                   hoverImage;
    /**
     * 按钮点击事件监听
     */
    DialogInterface.OnClickListener confirmListener;
    /**
     * 偏移值
     */
    int                         offset;
    /**
     * Context
     */
    private Context             context;

    /**
     * Reachable only through the public constructor below.
     */
    private UpdateProgressDialog(final Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * @param context Context
     * @param flag 未使用
     */
    public UpdateProgressDialog(final Context context, final byte flag) {
        this(context);
    }

    /**
     * 设置进度条进度
     * @param progress 进度值
     */
    public final void setProgress(final int progress) {
        // progressBar is assigned in onCreate, so this needs the dialog to have been created
        // first.
        this.progressBar.setProgress(progress);
    }

    /**
     * 确定按钮点击事件监听
     * @param onClickListener 实例对象
     */
    public final void setConfirmListener(
            final DialogInterface.OnClickListener onClickListener) {
        // Must be set before the confirm button is clicked, since the click listener calls it
        // directly.
        this.confirmListener = onClickListener;
    }

    /**
     * 弹窗标题内容
     * @param progressTitle 标题内容
     */
    public final void setProgressTitle(final String progressTitle) {
        // Read only in onCreate, so it takes effect when set before the dialog is created; null or
        // empty keeps the layout's title.
        this.titleText = progressTitle;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Views exist only after this inflate, so every findViewById call follows it.
        View layout = inflater.inflate(R.layout.dialog_update_progress, null);
        setContentView(layout);
        BitmapDrawable dialog_bg = new BitmapDrawable(context.getResources(),
                MediaUtils.decodeRawBitmap(context, R.drawable.dialog_bg));
        layout.setBackgroundDrawable(dialog_bg);
        this.titleView = (TextView) layout.findViewById(R.id.dialog_progress_title);

        //设置更新升级标题的边距
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView
                .getLayoutParams();
        // Margins scale per axis: 30 reference px on the left becomes 20 px on a 1280-wide screen.
        lp.leftMargin = (int) ((AliliveApplication.screenWidth / 1920.0f) * 30);
        lp.bottomMargin = (int) ((AliliveApplication.screenHeight / 1080.0f) * 35);
        lp.topMargin = (int) ((AliliveApplication.screenHeight / 1080.0f) * 30);
        this.titleView.setLayoutParams(lp);

        this.progressBar = (SeekBar) layout.findViewById(R.id.dialog_progress_bar);
        //设置更新进度条显示
        RelativeLayout.LayoutParams progressBarLp = (RelativeLayout.LayoutParams) progressBar
                .getLayoutParams();
        progressBarLp.width = (int) ((AliliveApplication.screenWidth / 1920.0f) * 588);
        progressBarLp.height = (int) ((AliliveApplication.screenHeight / 1080.0f) * 89);
        this.progressBar.setLayoutParams(progressBarLp);
        if (this.titleText != null && !this.titleText.equals("")) {
            this.titleView.setText(this.titleText);
        }
        TextView confirmButton;
        /**
         * 完成按钮显示
         */
        hoverImage = (ImageView) layout.findViewById(R.id.dialog_progress_hover);
        RelativeLayout.LayoutParams hoverImageLp = (RelativeLayout.LayoutParams) hoverImage
                .getLayoutParams();
        // The highlight starts at 85 reference px, under the cancel button, and the confirm button
        // sits at 435; the 350 px gap is the slide distance SlideProgressFocusListener uses.
        hoverImageLp.width = (int) ((AliliveApplication.screenWidth / 1920.0f) * 210);
        hoverImageLp.height = (int) ((AliliveApplication.screenHeight / 1080.0f) * 107);
        hoverImageLp.bottomMargin = (int) ((AliliveApplication.screenHeight / 1080.0f) * 35);
        hoverImageLp.leftMargin = (int) ((AliliveApplication.screenWidth / 1920.0f) * 85);
        hoverImage.setLayoutParams(hoverImageLp);
        confirmButton = (TextView) layout.findViewById(R.id.update_dialog_positive);
        RelativeLayout.LayoutParams confirmButtonLp = (RelativeLayout.LayoutParams) confirmButton
                .getLayoutParams();
        confirmButtonLp.width = (int) ((AliliveApplication.screenWidth / 1920.0f) * 210);
        confirmButtonLp.height = (int) ((AliliveApplication.screenHeight / 1080.0f) * 107);
        confirmButtonLp.bottomMargin = (int) ((AliliveApplication.screenHeight / 1080.0f) * 35);
        confirmButtonLp.leftMargin = (int) ((AliliveApplication.screenWidth / 1920.0f) * 435);
        confirmButton.setLayoutParams(confirmButtonLp);
        confirmButton.setOnClickListener(new ProgressConfirmClickListener(this));

        TextView cancelButton;
        /**
         * 取消显示
         */
        cancelButton = (TextView) layout.findViewById(R.id.update_dialog_bg_download);
        // The cancel button takes the highlight's own LayoutParams object, so it gets the same
        // size and position.
        cancelButton.setLayoutParams(hoverImageLp);
        cancelButton.setOnClickListener(new ProgressCancelClickListener(this));
        // Focus on cancel slides the highlight back to offset 0, and focus on confirm slides it to
        // 350 reference px.
        cancelButton
                .setOnFocusChangeListener(new ResetProgressFocusListener(this));
        confirmButton
                .setOnFocusChangeListener(new SlideProgressFocusListener(this));

        //设置后台下载跟下载完成的字体大小
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 25);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 25);
        //设置升级版本字体大小
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 25);
    }
}
