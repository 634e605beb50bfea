/*
 * Forwards an exit-option click to the dialog's positive listener as button -1, the value of
 * DialogInterface.BUTTON_POSITIVE.
 */
package com.quadarex.wedgit;

import android.view.View;

final class BackDialogPositiveClickListener implements View.OnClickListener {
    final BackDialog dialog;

    BackDialogPositiveClickListener(BackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.positiveListener.onClick(this.dialog, -1);
    }
}
