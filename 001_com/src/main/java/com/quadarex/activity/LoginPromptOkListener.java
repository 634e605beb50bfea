/*
 * Dialog button listener whose click dismisses the dialog and does nothing more. It keeps its
 * activity reference.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

final class LoginPromptOkListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    LoginPromptOkListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
