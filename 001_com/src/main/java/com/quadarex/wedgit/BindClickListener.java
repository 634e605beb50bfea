/*
 * Click handler for the bind panel: it re-enables the player controller and, only while the state
 * label reads the bound string, posts message 26 to the dialog's handler.
 */
package com.quadarex.wedgit;

import android.view.View;

import com.quadarex.R;
import com.quadarex.activity.VideoPlayerActivity;

final class BindClickListener implements View.OnClickListener {
    final UserDialog owner;

    BindClickListener(UserDialog userDialog) {
        this.owner = userDialog;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity.controllerEnabled = true;
        if (this.owner.bindState.getText().equals(this.owner.getContext().getString(R.string.binded))) {
            this.owner.handler.sendEmptyMessage(26);
        }
    }
}
