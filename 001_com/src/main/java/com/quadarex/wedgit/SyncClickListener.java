/*
 * Click handler for the sync panel: it starts a sync only while the second prompt is visible, so
 * clicks made during a running sync do nothing.
 */
package com.quadarex.wedgit;

import android.view.View;

import com.quadarex.R;
import com.quadarex.activity.VideoPlayerActivity;

final class SyncClickListener implements View.OnClickListener {
    final UserDialog owner;

    SyncClickListener(UserDialog userDialog) {
        this.owner = userDialog;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity.controllerEnabled = true;
        if (this.owner.synPrompt2.getVisibility() == View.VISIBLE) {
            // Shows the syncing text and hides the second prompt before posting message 9; only
            // showSyncPrompt makes that prompt visible again.
            this.owner.synPrompt1.setText(this.owner.getContext().getString(R.string.syning));
            this.owner.synPrompt2.setVisibility(View.INVISIBLE);
            this.owner.handler.sendEmptyMessage(9);
        }
    }
}
