/*
 * Negative-button handler for the restart prompt built in UserDialog.showSyncPrompt; it only
 * dismisses that prompt.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;

final class RestartCancelListener implements DialogInterface.OnClickListener {
    final UserDialog owner;

    RestartCancelListener(UserDialog userDialog) {
        this.owner = userDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
