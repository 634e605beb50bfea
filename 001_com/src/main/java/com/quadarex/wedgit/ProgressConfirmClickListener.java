/*
 * Reports a click on the update dialog's confirm button to its confirmListener as BUTTON_POSITIVE;
 * setConfirmListener must have been called before the click.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;
import android.view.View;

final class ProgressConfirmClickListener implements View.OnClickListener {

    final UpdateProgressDialog dialog;

    ProgressConfirmClickListener(final UpdateProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

    }

}
