/*
 * Handles keys on menu source items. Every event, of any action, first stores the event, the
 * view's tag as lastTagIndex and the view as focusedView on the controller. On key down it moves
 * the program wheel selection, closes the wheel or the whole controller, opens the source item, or
 * on Menu marks the program scrolled and hides the controller. Every key-down is consumed; other
 * actions return false.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class MediaControllerMenuKeyListener implements View.OnKeyListener {
    final MediaControllerTV controller;

    MediaControllerMenuKeyListener(MediaControllerTV controller) {
        this.controller = controller;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        MediaControllerTV.lastKeyEvent = event;
        // The tag must be an Integer: a null tag throws NullPointerException on unboxing and any
        // other type throws ClassCastException.
        this.controller.lastTagIndex = (Integer) v.getTag();
        MediaControllerTV.focusedView = v;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // Closes the whole controller only when both exitPending and controlsVisible are
                // set; otherwise only the program wheel closes.
                case KeyEvent.KEYCODE_BACK:
                    MediaControllerTV.hasPendingDownload = false;
                    if (!DianboMediaControllerTV.exitPending || !DianboMediaControllerTV.controlsVisible) {
                        this.controller.hideProgramWheel();
                        break;
                    } else {
                        this.controller.hide(false);
                        break;
                    }
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up, down and left clear isLoading, so a later center or enter passes false
                    // unless the flag is set again.
                    MediaControllerTV.isLoading = false;
                    this.controller.programWheel.moveSelection(-this.controller.itemHeight);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    MediaControllerTV.isLoading = false;
                    this.controller.programWheel.moveSelection(this.controller.itemHeight);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    MediaControllerTV.isLoading = false;
                    MediaControllerTV.hasPendingDownload = false;
                    this.controller.hideProgramWheel();
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Passes true only while the state icon is visible and loading is flagged.
                    if (DianboMediaControllerTV.stateImage.getVisibility() != View.VISIBLE || !MediaControllerTV.isLoading) {
                        this.controller.onSourceItemClick(v, false, "");
                        break;
                    } else {
                        this.controller.onSourceItemClick(v, true, "");
                        break;
                    }
                // Enter behaves exactly as center.
                case KeyEvent.KEYCODE_ENTER:
                    if (DianboMediaControllerTV.stateImage.getVisibility() != View.VISIBLE || !MediaControllerTV.isLoading) {
                        this.controller.onSourceItemClick(v, false, "");
                        break;
                    } else {
                        this.controller.onSourceItemClick(v, true, "");
                        break;
                    }
                // Setting exitPending makes later back and A or B close the whole controller
                // rather than only the wheel. Hiding is skipped while a program list is loading,
                // but the custom image is closed either way.
                case KeyEvent.KEYCODE_MENU:
                    MediaControllerTV.markProgramScrolled(this.controller);
                    DianboMediaControllerTV.exitPending = true;
                    new StringBuilder(String.valueOf(this.controller.isMenuTypeLocked)).toString();
                    if (!this.controller.isProgramLoading) {
                        this.controller.hide(true);
                    }
                    if (this.controller.customImage.isShown()) {
                        this.controller.customImage.setVisibility(View.GONE);
                        break;
                    }
                    break;
                // A and B go by exitPending alone, without the controlsVisible check that back
                // also requires.
                case KeyEvent.KEYCODE_BUTTON_A:
                    if (!DianboMediaControllerTV.exitPending) {
                        this.controller.hideProgramWheel();
                        break;
                    } else {
                        this.controller.hide(false);
                        break;
                    }
                case KeyEvent.KEYCODE_BUTTON_B:
                    if (!DianboMediaControllerTV.exitPending) {
                        this.controller.hideProgramWheel();
                        break;
                    } else {
                        this.controller.hide(false);
                        break;
                    }
                // X and Y always pass false, whatever the state icon or isLoading show.
                case KeyEvent.KEYCODE_BUTTON_X:
                    this.controller.onSourceItemClick(v, false, "");
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y:
                    this.controller.onSourceItemClick(v, false, "");
                    break;
            }
            return true;
        }
        return false;
    }
}
