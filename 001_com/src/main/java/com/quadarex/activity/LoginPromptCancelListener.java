/*
 * Dialog button listener that dismisses the dialog on click. It holds the player activity it was
 * built with.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

final class LoginPromptCancelListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    LoginPromptCancelListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
