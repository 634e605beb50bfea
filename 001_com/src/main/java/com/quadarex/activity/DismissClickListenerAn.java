/*
 * Dialog button listener that dismisses the dialog for whichever button is clicked. It keeps the
 * video player activity passed in.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

final class DismissClickListenerAn implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    DismissClickListenerAn(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
