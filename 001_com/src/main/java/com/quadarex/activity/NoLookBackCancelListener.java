/*
 * Dialog button listener that dismisses the dialog when clicked. It stores the video player
 * activity given to it.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

final class NoLookBackCancelListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    NoLookBackCancelListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
