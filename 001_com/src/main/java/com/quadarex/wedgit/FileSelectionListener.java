/*
 * Moves the file browser's index image from the previously selected row to the newly selected one
 * whenever the selection changes.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

final class FileSelectionListener implements AdapterView.OnItemSelectedListener {

    final FileBrowserDialog dialog;

    FileSelectionListener(FileBrowserDialog dialog) {
        this.dialog = dialog;
    }

    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // The first selection sizes the index image to the row and uses that row as the start
        // point, so the image slides from the row onto itself.
        if (this.dialog.v == null) {
            this.dialog.v = view;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.dialog.indexImage.getLayoutParams();
            layoutParams.width = view.getWidth();
            layoutParams.height = view.getHeight();
            this.dialog.indexImage.setLayoutParams(layoutParams);
        }
        this.dialog.animateIndex(this.dialog.v.getX(), view.getX(), this.dialog.v.getY(), view.getY());
        this.dialog.v = view;
    }

    public final void onNothingSelected(AdapterView adapterView) {
    }
}
