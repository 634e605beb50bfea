package com.quadarex.activity;

import android.content.DialogInterface;

final class DismissClickListenerAl implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    DismissClickListenerAl(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
