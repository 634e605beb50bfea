package com.quadarex.activity;

import android.content.DialogInterface;

final class DismissClickListenerAm implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    DismissClickListenerAm(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
