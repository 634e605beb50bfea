/*
 * Positive-button handler for the restart prompt: it closes the prompt, has the player activity
 * release its resources, finishes the hosting activity and then broadcasts the restart action on
 * the same context.
 */
package com.quadarex.wedgit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class RestartClickListener implements DialogInterface.OnClickListener {
    final UserDialog owner;

    RestartClickListener(UserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The cast below requires the dialog's context to be an Activity; any other context throws
        // ClassCastException.
        Context mContext = owner.context;
        owner.playerActivity.releaseResources();
        ((Activity) mContext).finish();
        mContext.sendBroadcast(new Intent("com.quadarex.restart"));
    }
}
