/*
 * Click handler for the about panel of UserDialog; it only sets the player activity's static
 * controllerEnabled flag back to true.
 */
package com.quadarex.wedgit;

import android.view.View;

import com.quadarex.activity.VideoPlayerActivity;

final class AboutClickListener implements View.OnClickListener {
    final UserDialog owner;

    AboutClickListener(UserDialog userDialog) {
        this.owner = userDialog;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity.controllerEnabled = true;
    }
}
