/*
 * Dialog button handler for adding local channels. It logs a LOCAL_ADD analytics event and starts
 * SortPlaylistTask on a new thread. It dismisses the dialog without waiting for that task.
 */
package com.quadarex.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class LocalAddClickListener implements DialogInterface.OnClickListener {
    final VideoPlayerMessageHandler host;

    LocalAddClickListener(VideoPlayerMessageHandler videoPlayerMessageHandler) {
        this.host = videoPlayerMessageHandler;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        MobclickAgent.onEvent(this.host.activity, "LOCAL_ADD", "LOCAL_ADD");
        new Thread(new SortPlaylistTask(this)).start();
        dialog.dismiss();
    }
}
