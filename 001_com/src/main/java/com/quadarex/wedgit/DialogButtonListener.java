/*
 * Handles clicks on a button of the shared sourceDialog. Both branches scroll the menu channel
 * wheel with scrollMenuChannel(3) and dismiss the dialog. If focusImage is visible, the overlay is
 * hidden first; otherwise the menu is shown after the scroll.
 */
package com.quadarex.wedgit;

import android.view.View;

final class DialogButtonListener implements View.OnClickListener {
    final MediaControllerTV controller;

    DialogButtonListener(MediaControllerTV controller) {
        this.controller = controller;
    }

    public final void onClick(View view) {
        if (this.controller.focusImage.getVisibility() == View.VISIBLE) {
            this.controller.hide(true);
            this.controller.scrollMenuChannel(3);
            MediaControllerTV.sourceDialog.dismiss();
        } else {
           this.controller.scrollMenuChannel(3);
            this.controller.showMenu();
            MediaControllerTV.sourceDialog.dismiss();
        }
    }
}
