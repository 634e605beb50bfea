/*
 * Click listener that ignores every click; it keeps a controller reference but never reads it.
 */
package com.quadarex.wedgit;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final MediaControllerTV controller;

    NoOpClickListener(MediaControllerTV controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
    // no-op
    }
}
