/*
 * Dialog button listener that closes its dialog on any button. It holds the message handler it was
 * created for.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final VideoPlayerMessageHandler host;

    DismissClickListener(VideoPlayerMessageHandler videoPlayerMessageHandler) {
        this.host = videoPlayerMessageHandler;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
