/*
 * Runs on the thread that created the dialog and drives its two loading steps. Message 0, sent
 * once the app list is fetched, adds one indicator dot per page with the first one lit, attaches a
 * page adapter wired to the dialog's focus and selection listeners, and starts WaitForChildTask.
 * Message 1, sent by that task or directly when the list is null, ends loading by hiding the
 * progress bar, showing the hover image and focusing the wheel.
 */
package com.quadarex.wedgit;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

final class AppPageHandler extends Handler {

    final AppWheelDialog dialog;

    AppPageHandler(AppWheelDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            if (this.dialog.apps != null) {
                // One page indicator per 15 apps
                int pageCount = this.dialog.apps.size() % 15 == 0 ? this.dialog.apps.size() / 15 : this.dialog.apps.size() / 15 + 1;
                // Ceiling division: 30 apps give 2 pages, 31 give 3.
                int page = 0;
                while (page < pageCount) {
                    ImageView imageView = new ImageView(this.dialog.context);
                    if (page == 0) {
                        imageView.setImageResource(R.drawable.light);
                    } else {
                        imageView.setImageResource(R.drawable.unlight);
                    }
                    // Each dot is 22 by 22 px on a 1920 by 1080 design, scaled to the real screen.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ((float) AliliveApplication.screenWidth / 1920.0f * 22.0f), (int) ((float) AliliveApplication.screenHeight / 1080.0f * 22.0f));
                    layoutParams.bottomMargin = (int) ((float) AliliveApplication.screenHeight / 1080.0f * 25.0f);
                    this.dialog.pageLogoLayout.addView(imageView, layoutParams);
                    ++page;
                }
                this.dialog.adapter = new AppPageAdapter(this.dialog.context, this.dialog.apps, this.dialog.focusListener, this.dialog.itemSelectedListener);
                this.dialog.wheel.setAdapter(this.dialog.adapter);
                this.dialog.wheel.setDescendantFocusability(262144);
                new Thread(new WaitForChildTask(this)).start();
                return;
            }
            // A null list skips the page building and goes straight to the loading-end step.
            this.dialog.handler.sendEmptyMessage(1);
            return;
        }
        if (message.what == 1) {
            this.dialog.progressBar.setVisibility(View.GONE);
            this.dialog.hoverImage.setVisibility(View.VISIBLE);
            this.dialog.wheel.requestFocus();
        }
    }
}
