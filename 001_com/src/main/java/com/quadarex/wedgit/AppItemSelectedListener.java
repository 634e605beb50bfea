/*
 * Slides the dialog's hover image over whichever app cell becomes selected in a page grid,
 * animating from the previous cell's position over 200 ms and keeping it there.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

final class AppItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final AppWheelDialog dialog;

    AppItemSelectedListener(AppWheelDialog dialog) {
        this.dialog = dialog;
    }

    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        if (view != null) {
            // Without a previous cell the slide starts from the hover image's own origin at 0,0.
            if (this.dialog.focusedView == null) {
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, view.getX(), 0.0f, view.getY());
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(200L);
                this.dialog.hoverImage.startAnimation(translateAnimation);
            } else {
                TranslateAnimation translateAnimation = new TranslateAnimation(this.dialog.focusedView.getX(), view.getX(), this.dialog.focusedView.getY(), view.getY());
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(200L);
                this.dialog.hoverImage.startAnimation(translateAnimation);
            }
        }
        // Stored even when null, so the next selection then starts from the origin.
        this.dialog.focusedView = view;
    }

    public final void onNothingSelected(AdapterView adapterView) {
    }
}
