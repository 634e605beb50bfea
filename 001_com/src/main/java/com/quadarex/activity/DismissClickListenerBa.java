/*
 * Dialog button listener that dismisses the dialog on click, whatever the button. It keeps a
 * reference to the video player activity.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

final class DismissClickListenerBa implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    DismissClickListenerBa(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
