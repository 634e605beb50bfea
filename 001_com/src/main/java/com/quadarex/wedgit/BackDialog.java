/*
 * Shows a two-option dialog, exit and cancel, whose box, icons and sliding highlight are sized
 * from a 1920 by 1080 design scaled to AliliveApplication's screen width and height. Focus moving
 * to the exit option slides the hover image right by hoverOffset, and focus returning to cancel
 * slides it back, through focus listener classes that read this dialog's package-private fields.
 * Clicks reach the caller's DialogInterface listeners only if those listeners were set before
 * onCreate runs, that is, before the dialog is first shown.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

public final class BackDialog extends Dialog {
    /**
     * Stays false until the cancel option's first focus change, so that first change passes
     * without sliding the hover image.
     */
    boolean animated = false;
    LinearLayout cancelLayout;
    private Context context;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener positiveListener;
    /**
     * Width of the hover image and also the distance it slides, so the highlight moves by exactly
     * one image width.
     */
    int hoverOffset;
    ImageView hoverView;

    public BackDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public final void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public final void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    @Override // android.app.Dialog, android.app.Dialog, android.content.DialogInterface
    public final void dismiss() {
        // Depends on onCreate having set cancelLayout; focus goes back to the cancel option before
        // the window closes.
        this.cancelLayout.requestFocus();
        super.dismiss();
    }

    @Override // android.app.Dialog
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_dialog);
        this.cancelLayout = (LinearLayout) findViewById(R.id.back_linear_canael);

        LinearLayout exitLayout = (LinearLayout) findViewById(R.id.back_linear_exit);
        LinearLayout sumLinear = (LinearLayout) findViewById(R.id.back_sum_linear);
        RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) sumLinear.getLayoutParams();
        // Scales design pixels by screen size: on a 1280 by 720 screen the box becomes
        // 1280/1920*650 = 433 wide and 720/1080*313 = 208 high after truncation.
        linearParams2.width = (int) ((((float) AliliveApplication.screenWidth) / 1920.0f) * 650.0f);
        linearParams2.height = (int) ((((float) AliliveApplication.screenHeight) / 1080.0f) * 313.0f);
        sumLinear.setLayoutParams(linearParams2);
        ImageView cancelImage = (ImageView) findViewById(R.id.load_cancel_image);
        ImageView exitImage = (ImageView) findViewById(R.id.load_exit_image);
        // One params object gives both icons the same scaled size and margins.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancelImage.getLayoutParams();
        params.width = (int) ((((float) AliliveApplication.screenWidth) / 1920.0f) * 116.0f);
        params.height = (int) ((((float) AliliveApplication.screenHeight) / 1080.0f) * 127.0f);
        params.topMargin = (int) ((((float) AliliveApplication.screenHeight) / 1080.0f) * 50.0f);
        params.bottomMargin = (int) ((((float) AliliveApplication.screenHeight) / 1080.0f) * 20.0f);
        cancelImage.setLayoutParams(params);
        exitImage.setLayoutParams(params);
        this.hoverView = (ImageView) findViewById(R.id.back_hover);
        this.hoverOffset = (int) ((((float) AliliveApplication.screenWidth) / 1920.0f) * 312.0f);
        RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) this.hoverView.getLayoutParams();
        rlparams.width = this.hoverOffset;
        rlparams.height = (int) ((((float) AliliveApplication.screenHeight) / 1080.0f) * 313.0f);
        rlparams.topMargin = (int) ((((float) AliliveApplication.screenHeight) / 1080.0f) * 17.0f);
        rlparams.leftMargin = (int) ((((float) AliliveApplication.screenWidth) / 1920.0f) * 16.0f);
        this.hoverView.setLayoutParams(rlparams);
        // The wrappers read the listener fields at click time, but a listener that is null here
        // gets no click listener attached, so setting it afterwards does not make the option
        // clickable.
        if (this.positiveListener != null) {
            exitLayout.setOnClickListener(new BackDialogPositiveClickListener(this));
        }
        if (this.negativeListener != null) {
            this.cancelLayout.setOnClickListener(new BackDialogNegativeClickListener(this));
        }
        exitLayout.setOnFocusChangeListener(new BackDialogCancelFocusListener(this));
        this.cancelLayout.setOnFocusChangeListener(new BackDialogEnterFocusListener(this));
        ((TextView) findViewById(R.id.back_cancel_text)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 30.0f);
        ((TextView) findViewById(R.id.back_enter_text)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f * AliliveApplication.screenScale);
    }
}
