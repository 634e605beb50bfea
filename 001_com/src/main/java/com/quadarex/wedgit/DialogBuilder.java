/*
 * Collects a title, button texts and click listeners through chained setters, then build()
 * inflates the dialog layout into a new ThemedDialog and wires it up. Each button is shown only
 * when its listener is set, and the number of shown buttons decides where the focus highlight
 * image sits. In two-button mode the builder's hoverImage and hoverOffset are shared with the
 * focus listeners, which slide the highlight between buttons and keep hoverOffset in step with the
 * animation. Sizes are values for a 1920×1080 reference screen scaled to the real one. Setters
 * must run before build(), which reads the fields once.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.helper.MediaUtils;
import com.quadarex.util.AliliveApplication;

/**
 * 弹出框
 *
 */
public final class DialogBuilder {
    /**
     * 标题
     */
    private String                     title;
    /**
     * 确定按键文字
     */
    private String                     positiveText;
    /**
     * 取消按键文字
     */
    private String                     nativeText;
    /**
     * Called with BUTTON_POSITIVE by whichever button build() wires to it; null hides that button.
     */
    DialogInterface.OnClickListener    positiveListener;
    /**
     * Called with BUTTON_NEGATIVE by whichever button build() wires to it; null hides that button.
     */
    DialogInterface.OnClickListener    nativeListener;
    TextView                           positiveButton;
    TextView                           nativeButton;
    /**
     * 获取焦点的文字和背景
     */
    ImageView                          hoverImage;
    /**
     * Current horizontal translation of hoverImage in pixels, 0 at the starting button; the focus
     * listeners use it as the animation start and update it after each slide.
     */
    int                                hoverOffset;
    private boolean                    useCustomText;
    /**
     * Context
     */
    private Context                    context;

    /**
     * 弹出框对象实例化
     * @param context Context
     * @param useCustomText 是否使用自定义按键文字，否则使用"是/否"文字样式
     */
    public DialogBuilder(final Context context, final boolean useCustomText) {
        this.context = context;
        this.useCustomText = useCustomText;
    }

    public ThemedDialog build() {
        final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ThemedDialog dialog = new ThemedDialog(this.context);
        final View layout = inflater.inflate(R.layout.dialog, null);

        BitmapDrawable dialog_bg = new BitmapDrawable(context.getResources(),
                MediaUtils.decodeRawBitmap(context, R.drawable.dialog_bg));
        layout.setBackgroundDrawable(dialog_bg);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final TextView titleView = (TextView) layout.findViewById(R.id.tv_dialog_title);
        titleView.setText(title);
        this.positiveButton = (TextView) layout.findViewById(R.id.ibt_dialog_positive);
        this.nativeButton = (TextView) layout.findViewById(R.id.ibt_dialog_native);

        //修改按键底部边距
        final LinearLayout buttonLayout = (LinearLayout) layout.findViewById(R.id.dialog_button_linear);
        final RelativeLayout.LayoutParams buttonParam = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
        // A 60 px margin for a 1080-high reference screen becomes 40 px on a 720-high screen.
        buttonParam.bottomMargin = (int) ((AliliveApplication.screenHeight / 1080.0f) * 60);
        buttonLayout.setLayoutParams(buttonParam);

        //修改标题与弹出框顶侧的距离
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = (int) ((AliliveApplication.screenHeight / 1080.0f) * 60);
        titleView.setLayoutParams(params);

        //设置字体大小
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 23);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 25);
        nativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 25);
        int count = 0;
        if (this.useCustomText) {
            // A null or empty custom text leaves the layout's own label in place.
            if (this.positiveText != null && !this.positiveText.equals("")) {
                this.positiveButton.setText(this.positiveText);
            }
            if (this.nativeText != null && !this.nativeText.equals("")) {
                this.nativeButton.setText(this.nativeText);
            }
            // A button without a listener is hidden, and count records how many
            // buttons stay visible.
            if ((this.positiveListener != null)) {
                this.positiveButton.setOnClickListener(new DialogPositiveClickListener(
                                this, dialog));
                count++;
            } else {
                this.positiveButton.setVisibility(View.GONE);
            }
            if ((this.nativeListener != null)) {
                this.nativeButton.setOnClickListener(new DialogNativeClickListener(
                                this, dialog));
                count++;
            } else {
                this.nativeButton.setVisibility(View.GONE);
            }

        } else {
            // Without custom text the roles are crossed: nativeButton shows the yes string and
            // calls positiveListener through YesClickListener, while positiveButton shows the no
            // string and calls nativeListener through NoClickListener.
            this.nativeButton.setText(this.context.getResources().getString(R.string.yes));
            this.positiveButton.setText(this.context.getResources().getString(R.string.no));
            if ((this.positiveListener != null)) {
                this.nativeButton.setOnClickListener(new YesClickListener(
                                this, dialog));
                count++;
            } else {
                this.nativeButton.setVisibility(View.GONE);
            }
            if ((this.nativeListener != null)) {
                this.positiveButton.setOnClickListener(new NoClickListener(
                                this, dialog));
                count++;
            } else {
                this.positiveButton.setVisibility(View.GONE);
            }
        }
        /**
         * 获取焦点的文字和背景
         */
        this.hoverImage = (ImageView) layout.findViewById(R.id.dialog_hover);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hoverImage
                .getLayoutParams();
        // With one visible button the highlight is placed 195 reference px from the left, which is
        // 130 px on a 1280-wide screen.
        if (count == 1) {
            //设置获取焦点图片的宽度
            lp.width = (int) ((AliliveApplication.screenWidth / 1920.0f) * 210);
            lp.height = (int) ((AliliveApplication.screenHeight / 1080.0f) * 107);
            lp.leftMargin = (int) ((AliliveApplication.screenWidth / 1920.0f) * 195);
            lp.bottomMargin = (int) ((AliliveApplication.screenHeight / 1080.0f) * 35);
            this.hoverImage.setLayoutParams(lp);
        } else if (count == 2) {
            //设置获取焦点图片的宽度
            lp.width = (int) ((AliliveApplication.screenWidth / 1920.0f) * 210);
            lp.height = (int) ((AliliveApplication.screenHeight / 1080.0f) * 107);
            // With two buttons the highlight starts further left, at 45 reference px, and focus
            // listeners are added so it can slide to the second button.
            lp.leftMargin = (int) ((AliliveApplication.screenWidth / 1920.0f) * 45);
            lp.bottomMargin = (int) ((AliliveApplication.screenHeight / 1080.0f) * 35);
            this.hoverImage.setLayoutParams(lp);

            // Focusing positiveButton slides the highlight back to offset 0; focusing nativeButton
            // slides it right by 300 reference px.
            this.positiveButton
                    .setOnFocusChangeListener(new ResetButtonFocusListener(this));
            this.nativeButton
                    .setOnFocusChangeListener(new SlideButtonFocusListener(this));
        }
        // The inflated layout becomes the dialog's content, and the dialog is returned without
        // being shown.
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Each setter stores one value and returns this, so calls can be chained before build().
     */
    public DialogBuilder setPositiveListener(
            final DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public DialogBuilder setNativeText(final String nativeText) {
        this.nativeText = nativeText;
        return this;
    }

    public DialogBuilder setNativeListener(
            final DialogInterface.OnClickListener nativeListener) {
        this.nativeListener = nativeListener;
        return this;
    }

    public DialogBuilder setPositiveText(final String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DialogBuilder setTitle(final String title) {
        this.title = title;
        return this;
    }

}
