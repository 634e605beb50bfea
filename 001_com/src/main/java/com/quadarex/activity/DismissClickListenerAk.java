package com.quadarex.activity;

import android.content.DialogInterface;

final class DismissClickListenerAk implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    DismissClickListenerAk(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
