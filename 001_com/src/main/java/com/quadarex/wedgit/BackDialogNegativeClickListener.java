/*
 * Forwards a click on the cancel option to the dialog's negative listener, first moving focus onto
 * that option.
 */
package com.quadarex.wedgit;

import android.view.View;

final class BackDialogNegativeClickListener implements View.OnClickListener {
    final BackDialog dialog;

    BackDialogNegativeClickListener(BackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.cancelLayout.requestFocus();
        // -2 is the value of DialogInterface.BUTTON_NEGATIVE.
        this.dialog.negativeListener.onClick(this.dialog, -2);
    }
}
