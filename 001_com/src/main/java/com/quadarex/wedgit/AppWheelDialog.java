/*
 * Shows a full-screen dialog of apps laid out as pages on a vertically scrolling wheel, one screen
 * height per page. onCreate scales each view from a 1920 by 1080 design and starts AppListLoader,
 * whose result AppPageHandler turns into pages. AppFocusListener and AppItemSelectedListener then
 * move the hover image and the page dots as focus and selection change, working through the
 * package-visible fields below. Vertical flings scroll the wheel a page at a time, and dismiss
 * resets the selection so the next showing starts from the first cell.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.helper.MediaUtils;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public final class AppWheelDialog extends Dialog implements GestureDetector.OnGestureListener {
    private final int firstIndex;
    private final int secondIndex;
    AppPageAdapter adapter;
    /**
     * Starts empty and is replaced from the loader thread; AppPageHandler treats null as a failed
     * load.
     */
    List apps;
    /**
     * Index of the page whose grid last had focus; it also picks which indicator dot to unlight.
     */
    int currentPage;
    String appStorePackage;
    String marketName;
    Handler handler;
    PageWheelLinearLayout wheel;
    ImageView hoverImage;
    ProgressBar progressBar;
    ImageView networkStateImage;
    LinearLayout pageLogoLayout;
    /**
     * The grid of the current page, used to read the selection that is carried over to the next
     * page.
     */
    GridView grid;
    /**
     * The cell the hover image sits over; null means the next slide starts from a fallback point.
     */
    View focusedView;
    View.OnFocusChangeListener focusListener;
    AdapterView.OnItemSelectedListener itemSelectedListener;
    Context context;
    /**
     * Indexed directly by NetworkUtil.getNetworkType, whose value must therefore be 0, 1 or 2.
     */
    private int[] networkIcons;
    private GestureDetector gestureDetector;

    private AppWheelDialog(Context context) {
        super(context, R.style.dialog);
        this.apps = new ArrayList();
        this.currentPage = 0;
        this.networkIcons = new int[]{R.drawable.no_interent, R.drawable.wlan, R.drawable.ethernet};
        this.appStorePackage = "com.guozi.appstore";
        this.marketName = "示例商店";
        this.firstIndex = 0;
        this.secondIndex = 1;
        this.handler = new AppPageHandler(this);
        this.context = context;
    }

    public AppWheelDialog(Context context, byte marker) {
        this(context);
    }

    /**
     * Adds two rows of five cells, moving a top-row position to the same column in the bottom row,
     * e.g. 3 to 13.
     */
    public static int offsetPosition(int position) {
        return position + 10;
    }

    // Clamps to the last item when the target page holds fewer items.
    public static int wrapPosition(int position, int page, int count) {
        // With 15 cells per page and 20 apps, moving to page 1 from 14 gives 4, and 4 + 15 = 19 <
        // 20 keeps 4. With 18 apps, 19 >= 18 gives 18 - 15 - 1 = 2 instead.
        if ((position -= 10) + page * 5 * 3 >= count) {
            return count - page * 5 * 3 - 1;
        }
        return position;
    }

    public final void updateNetworkIcon() {
        // Guards calls made before onCreate has found the view.
        if (this.networkStateImage != null) {
            this.networkStateImage.setImageResource(this.networkIcons[NetworkUtil.getNetworkType(this.context)]);
        }
    }

    /**
     * Re-enables the player controller, then puts the selection back on the first cell with no
     * hover anchor, so a reopened dialog starts from there.
     */
    public final void dismiss() {
        VideoPlayerActivity.controllerEnabled = true;
        if (this.grid != null) {
            this.grid.setSelection(0);
            this.focusedView = null;
        }
        super.dismiss();
    }

    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.app_dialog);
        // Feeds onFling below through onTouchEvent.
        this.gestureDetector = new GestureDetector(this);
        ((FrameLayout) this.findViewById(R.id.app_bg)).setBackgroundDrawable(new BitmapDrawable(this.getContext().getResources(), MediaUtils.decodeRawBitmap(this.context, R.drawable.app_bg)));
        this.wheel = (PageWheelLinearLayout) this.findViewById(R.id.wheel_linear_layout);
        this.hoverImage = (ImageView) this.findViewById(R.id.hover_image);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.hoverImage.getLayoutParams();
        // Design sizes are in 1920 by 1080 pixels and scaled to the screen; on a 1280 by 720
        // screen this 384 by 258 box becomes 256 by 172.
        layoutParams.width = (int) ((float) AliliveApplication.screenWidth / 1920.0f * 384.0f);
        layoutParams.height = (int) ((float) AliliveApplication.screenHeight / 1080.0f * 258.0f);
        layoutParams.leftMargin = (int) ((float) AliliveApplication.screenWidth / 1920.0f * 42.5f);
        layoutParams.topMargin = (int) ((float) AliliveApplication.screenHeight / 1080.0f * 188.5f);
        this.hoverImage.setLayoutParams(layoutParams);
        View view = (ImageView) this.findViewById(R.id.app_logo);
        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = (int) ((float) AliliveApplication.screenWidth / 1920.0f * 50.0f);
        layoutParams.topMargin = (int) ((float) AliliveApplication.screenHeight / 1080.0f * 50.0f);
        layoutParams.width = (int) ((float) AliliveApplication.screenWidth / 1920.0f * 183.0f);
        layoutParams.height = (int) ((float) AliliveApplication.screenHeight / 1080.0f * 89.0f);
        view.setLayoutParams(layoutParams);
        this.networkStateImage = (ImageView) this.findViewById(R.id.network_state_image);
        layoutParams = (RelativeLayout.LayoutParams) this.networkStateImage.getLayoutParams();
        layoutParams.rightMargin = (int) ((float) AliliveApplication.screenWidth / 1920.0f * 20.0f);
        layoutParams.topMargin = (int) ((float) AliliveApplication.screenHeight / 1080.0f * 70.0f);
        layoutParams.width = (int) ((float) AliliveApplication.screenWidth / 1920.0f * 58.0f);
        layoutParams.height = (int) ((float) AliliveApplication.screenHeight / 1080.0f * 50.0f);
        this.networkStateImage.setLayoutParams(layoutParams);
        // Picks the network icon once at creation; updateNetworkIcon refreshes it later.
        this.networkStateImage.setImageResource(this.networkIcons[NetworkUtil.getNetworkType(this.context)]);
        TextView textView = (TextView) this.findViewById(R.id.time_text);
        layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.rightMargin = (int) ((float) AliliveApplication.screenWidth / 1920.0f * 60.0f);
        textView.setLayoutParams(layoutParams);
        // Text size uses screenScale rather than the width or height ratio used for margins.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 24.0f);
        view = this.findViewById(R.id.app_line);
        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.rightMargin = (int) ((float) AliliveApplication.screenWidth / 1920.0f * 77.0f);
        layoutParams.topMargin = (int) ((float) AliliveApplication.screenHeight / 1080.0f * 25.0f);
        layoutParams.leftMargin = (int) ((float) AliliveApplication.screenWidth / 1920.0f * 77.0f);
        view.setLayoutParams(layoutParams);
        this.pageLogoLayout = (LinearLayout) this.findViewById(R.id.page_logo_linear);
        layoutParams = (RelativeLayout.LayoutParams) this.pageLogoLayout.getLayoutParams();
        layoutParams.rightMargin = (int) ((float) AliliveApplication.screenWidth / 1920.0f * 20.0f);
        this.pageLogoLayout.setLayoutParams(layoutParams);
        this.progressBar = (ProgressBar) this.findViewById(R.id.app_dialog_pb);
        this.focusListener = new AppFocusListener(this);
        this.itemSelectedListener = new AppItemSelectedListener(this);
        // Started last, because the loader's message leads AppPageHandler to read focusListener
        // and itemSelectedListener, which must already be set.
        new Thread(new AppListLoader(this)).start();
    }

    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Only vertical swipes count: a drag of more than 120 px upward at more than 200 px/s shows
     * the next page, and the same drag downward shows the previous one.
     */
    public final boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
        if (downEvent.getY() - upEvent.getY() > 120.0f && Math.abs(velocityY) > 200.0f) {
            this.wheel.scrollPage(AliliveApplication.screenHeight);
        } else if (upEvent.getY() - downEvent.getY() > 120.0f && Math.abs(velocityY) > 200.0f) {
            this.wheel.scrollPage(- AliliveApplication.screenHeight);
        }
        // Returns false even after scrolling, so the gesture is not reported as consumed.
        return false;
    }

    public final void onLongPress(MotionEvent motionEvent) {
    }

    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return false;
    }

    public final void onShowPress(MotionEvent motionEvent) {
    }

    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
