package com.quadarex.wedgit;

import android.content.DialogInterface;

/**
 * Closes the restart prompt only. The user dialog stays open.
 */
final class DismissClickListener4 implements DialogInterface.OnClickListener {
    final UserDialog owner;

    DismissClickListener4(UserDialog userDialog) {
        this.owner = userDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
