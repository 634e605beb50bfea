/*
 * Closes the UpdateProgressDialog it belongs to when its cancel button is clicked, without calling
 * confirmListener.
 */
package com.quadarex.wedgit;

import android.view.View;

final class ProgressCancelClickListener implements View.OnClickListener {

    final UpdateProgressDialog dialog;

    ProgressCancelClickListener(final UpdateProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }

}
