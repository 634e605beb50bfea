package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys for the source menu. It records the key, tag and view before checking the action, so key-up
 * events update them too.
 */
final class MediaControllerMenuKeyListener implements View.OnKeyListener {
    final MediaControllerTV controller;

    MediaControllerMenuKeyListener(MediaControllerTV controller2) {
        this.controller = controller2;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        MediaControllerTV.lastKeyEvent = event;
        // Every view using this listener must have an Integer tag, or the cast throws.
        this.controller.lastTagIndex = (Integer) v.getTag();
        MediaControllerTV.focusedView = v;
        if (event.getAction() == 0) {
            switch (keyCode) {
                case 4:
                    MediaControllerTV.hasPendingDownload = false;
                    // Back closes the whole controller only if the menu was opened with the menu
                    // key and the controls are visible; otherwise it closes only the program
                    // wheel.
                    if (!DianboMediaControllerTV.exitPending || !DianboMediaControllerTV.controlsVisible) {
                        this.controller.hideProgramWheel();
                        break;
                    } else {
                        this.controller.hide(false);
                        break;
                    }
                case 19:
                    MediaControllerTV.isLoading = false;
                    this.controller.programWheel.moveSelection(-this.controller.itemHeight);
                    break;
                case 20:
                    MediaControllerTV.isLoading = false;
                    this.controller.programWheel.moveSelection(this.controller.itemHeight);
                    break;
                case 21:
                    MediaControllerTV.isLoading = false;
                    MediaControllerTV.hasPendingDownload = false;
                    this.controller.hideProgramWheel();
                    break;
                case 23:
                    // Passes true only while the state icon is visible (0 is VISIBLE) and loading
                    // is flagged.
                    if (DianboMediaControllerTV.stateImage.getVisibility() != 0 || !MediaControllerTV.isLoading) {
                        this.controller.onSourceItemClick(v, false, "");
                        break;
                    } else {
                        this.controller.onSourceItemClick(v, true, "");
                        break;
                    }
                case 66:
                    if (DianboMediaControllerTV.stateImage.getVisibility() != 0 || !MediaControllerTV.isLoading) {
                        this.controller.onSourceItemClick(v, false, "");
                        break;
                    } else {
                        this.controller.onSourceItemClick(v, true, "");
                        break;
                    }
                // The menu key marks exitPending, so a later back or gamepad A/B key hides
                // everything.
                case 82:
                    MediaControllerTV.markProgramScrolled(this.controller);
                    DianboMediaControllerTV.exitPending = true;
                    new StringBuilder(String.valueOf(this.controller.isMenuTypeLocked)).toString();
                    // The controller is hidden only when no program load is running.
                    if (!this.controller.isProgramLoading) {
                        this.controller.hide(true);
                    }
                    if (this.controller.customImage.isShown()) {
                        this.controller.customImage.setVisibility(8);
                        break;
                    }
                    break;
                case 96:
                    if (!DianboMediaControllerTV.exitPending) {
                        this.controller.hideProgramWheel();
                        break;
                    } else {
                        this.controller.hide(false);
                        break;
                    }
                case 97:
                    if (!DianboMediaControllerTV.exitPending) {
                        this.controller.hideProgramWheel();
                        break;
                    } else {
                        this.controller.hide(false);
                        break;
                    }
                case 99:
                    this.controller.onSourceItemClick(v, false, "");
                    break;
                case 100:
                    this.controller.onSourceItemClick(v, false, "");
                    break;
            }
            // Every key-down is consumed, including keys not listed.
            return true;
        }
        return false;
    }
}
