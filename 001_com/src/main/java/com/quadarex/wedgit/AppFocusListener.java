/*
 * Keeps the dialog's paging state in step with keyboard focus as it moves between page grids on
 * the wheel. When a grid gains focus and its tag holds a higher or lower page index than
 * currentPage, the wheel scrolls one screen height that way. The new grid's selection is then set
 * to the column that matches the old grid's, and the page indicator dots swap. It shares
 * focusedView, grid and currentPage with AppItemSelectedListener and the dialog, and it updates
 * grid and currentPage only after reading their old values.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

final class AppFocusListener implements View.OnFocusChangeListener {

    final AppWheelDialog dialog;

    AppFocusListener(AppWheelDialog dialog) {
        this.dialog = dialog;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        TranslateAnimation translateAnimation;
        if (hasFocus) {
            int page;
            // With no anchor yet, such as after dismiss cleared it, the old grid's first cell
            // becomes the start point of the hover animation below.
            if (this.dialog.focusedView == null && this.dialog.grid != null) {
                this.dialog.focusedView = this.dialog.grid.getChildAt(0);
            }
            if ((page = ((Integer) view.getTag()).intValue()) > this.dialog.currentPage) {
                this.dialog.wheel.scrollPage(AliliveApplication.screenHeight);
                // Maps the old selection to the same column on the next page; with five columns
                // and three rows per page, bottom-row position 12 becomes 2.
                int target = AppWheelDialog.wrapPosition(this.dialog.grid.getSelectedItemPosition(), page, this.dialog.apps.size());
                GridView gridView = (GridView) view;
                // If the grid already holds that selection, the hover image is moved here directly
                // rather than through a new selection.
                if (gridView.getSelectedItemPosition() != target) {
                    gridView.setSelection(target);
                } else {
                    View selectedView = gridView.getSelectedView();
                    translateAnimation = new TranslateAnimation(this.dialog.focusedView.getX(), selectedView.getX(), this.dialog.focusedView.getY(), selectedView.getY());
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(200L);
                    this.dialog.hoverImage.startAnimation(translateAnimation);
                    this.dialog.focusedView = selectedView;
                }
                ((ImageView) this.dialog.pageLogoLayout.getChildAt(page)).setImageResource(R.drawable.light);
                ((ImageView) this.dialog.pageLogoLayout.getChildAt(this.dialog.currentPage)).setImageResource(R.drawable.unlight);
            } else if (page < this.dialog.currentPage) {
                this.dialog.wheel.scrollPage(- AliliveApplication.screenHeight);
                // Going back, top-row position 2 maps to bottom-row position 12 of the previous
                // page.
                int target = AppWheelDialog.offsetPosition(this.dialog.grid.getSelectedItemPosition());
                GridView gridView = (GridView) view;
                if (gridView.getSelectedItemPosition() != target) {
                    gridView.setSelection(target);
                } else {
                    View selectedView = gridView.getSelectedView();
                    translateAnimation = new TranslateAnimation(this.dialog.focusedView.getX(), selectedView.getX(), this.dialog.focusedView.getY(), selectedView.getY());
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(200L);
                    this.dialog.hoverImage.startAnimation(translateAnimation);
                    this.dialog.focusedView = selectedView;
                }
                ((ImageView) this.dialog.pageLogoLayout.getChildAt(page)).setImageResource(R.drawable.light);
                ((ImageView) this.dialog.pageLogoLayout.getChildAt(this.dialog.currentPage)).setImageResource(R.drawable.unlight);
            }
            this.dialog.currentPage = page;
            this.dialog.grid = (GridView) view;
        }
    }
}
