/*
 * Handles key presses on the channel wheel of MediaControllerTV. Depending on the key, it scrolls
 * the channel wheel, hides it, starts loading the focused channel's schedule, plays or selects an
 * entry, or hides the overlay. Right is the way into schedule loading: it raises
 * hasPendingDownload and isProgramLoading, shows the progress views and starts a ScheduleLoader
 * thread. While those flags are set, the Up, Down and Left cases here skip their scroll or hide
 * step. Key-down events always return true and other actions return false.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.model.ChannelInfo;

final class DetailKeyListener implements View.OnKeyListener {
    final MediaControllerTV controller;

    DetailKeyListener(MediaControllerTV controller) {
        this.controller = controller;
    }

    public final boolean onKey(View view, int keyCode,
                               KeyEvent event) {
        // Set on every event, key-up included, before the action check.
        VideoViewTV.resumeFromSaved = true;
        boolean handled;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back hides the overlay with false, but only when no program is loading; the
                    // custom image is dismissed regardless.
                    if (!this.controller.isProgramLoading)
                        this.controller.hide(false);
                    if (this.controller.customImage.isShown()) {
                        this.controller.customImage.setVisibility(View.GONE);
                    }
                    break;
                // Up and Down move the channel wheel one item height, negative for Up and positive
                // for Down. Both hasPendingDownload and isProgramLoading must be clear, so the
                // wheel stays put while a schedule loads.
                case KeyEvent.KEYCODE_DPAD_UP:
                    new StringBuilder(String.valueOf(MediaControllerTV.hasPendingDownload)).toString();
                    if (!MediaControllerTV.hasPendingDownload) {
                        if (!this.controller.isProgramLoading)
                            this.controller.channelWheel.scrollByDistance(-this.controller.itemHeight);
                        new StringBuilder(String.valueOf(-this.controller.itemHeight)).toString();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    new StringBuilder(String.valueOf(MediaControllerTV.hasPendingDownload)).toString();
                    if (!MediaControllerTV.hasPendingDownload) {
                        if (!this.controller.isProgramLoading)
                            this.controller.channelWheel.scrollByDistance(this.controller.itemHeight);
                        new StringBuilder(String.valueOf(this.controller.itemHeight)).toString();
                    }
                    break;
                // Left resets the time scroll when the last type entry is current (currentTypePos
                // equals typeData.size() - 1). It hides the channel wheel only when neither
                // loading flag is set. The custom image is dismissed either way.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    this.controller.isTypeScrolled = false;
                    if (this.controller.typeData.size() - 1 == this.controller.currentTypePos) {
                        new StringBuilder(String.valueOf(this.controller.currentTypePos)).toString();
                        this.controller.resetTimeScroll();
                    }
                    if ((!this.controller.isProgramLoading) && (!MediaControllerTV.hasPendingDownload)) {
                        new StringBuilder(String.valueOf(MediaControllerTV.hasPendingDownload)).toString();
                        this.controller.hideChannelWheel();
                    }
                    if (this.controller.customImage.isShown()) {
                        this.controller.customImage.setVisibility(View.GONE);
                    }
                    break;

                // Right raises hasPendingDownload whenever channelList is non-empty. This happens
                // ahead of the type check, so the flag is also set on the 101 branch, which only
                // scrolls the channel wheel to the view's tag.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    new StringBuilder(String.valueOf(MediaControllerTV.hasPendingDownload)).toString();
                    if (MediaControllerTV.channelList.size() != 0) {
                        MediaControllerTV.hasPendingDownload = true;
                    }
                    if ((this.controller.typeIds
                            .get(this.controller.currentTypePos2).intValue() == 101)) {
                        this.controller.channelWheelPos = (Integer) view.getTag();
                        new StringBuilder(String.valueOf(MediaControllerTV.hasPendingDownload)).toString();
                        this.controller.scrollChannelWheel();
                        break;
                    }
                    // With no channels there is nothing to load: the key is consumed and neither
                    // loading flag changes.
                    if (MediaControllerTV.channelList.size() == 0) {
                        return true;
                    }
                    // isProgramLoading and the arrow and progress views are set before the loader
                    // thread starts. This way the Up, Down, Left and hide paths see the loading
                    // state for the whole fetch.
                    this.controller.isProgramLoading = true;
                    // The tag holds the channel's index in channelList. The loader starts only
                    // when that index is inside the list.
                    this.controller.selectedChannelIndex = (Integer) view.getTag();
                    this.controller.arrow2.setVisibility(View.VISIBLE);
                    this.controller.wheelProgress.setVisibility(View.VISIBLE);
                    if (MediaControllerTV.channelList.size() > this.controller.selectedChannelIndex) {
                        ChannelInfo info = MediaControllerTV.channelList
                                .get(this.controller.selectedChannelIndex);
                        // The empty check comes first because TextUtils.isDigitsOnly returns true
                        // for an empty string, and Integer.parseInt would then throw. A type of
                        // "102" adds the "&isrec=1" suffix, while "abc" or an empty type gets the
                        // plain loader with "".
                        if ((!info.type.equals(""))
                                && (TextUtils
                                .isDigitsOnly(info.type))
                                && (Integer.parseInt(info.type) == 102)) {
                            new ScheduleLoader(
                                    this.controller,
                                    MediaControllerTV.channelList
                                            .get(this.controller.selectedChannelIndex).id,
                                    "&isrec=1").start();
                            break;
                        }
                        new ScheduleLoader(
                                this.controller,
                                MediaControllerTV.channelList
                                        .get(this.controller.selectedChannelIndex).id, "")
                                .start();
                    }
                    break;
                // Center and Enter resume playback through dianboController unless the last type
                // is current, then dispatch on the type id at currentTypePos2. For 97 with an
                // empty currentSource, message 333 is sent and the method returns. For 101, the
                // channel wheel scrolls to the view's tag. Otherwise the view's entry plays.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (this.controller.currentTypePos != this.controller.typeData
                            .size() - 1) {
                        VideoPlayerActivity.dianboController.resumePlayback();
                    }
                    if ((this.controller.typeIds
                            .get(this.controller.currentTypePos2).intValue() == 97)
                            && (this.controller.currentSource.equals(""))) {
                        this.controller.eventHandler.sendEmptyMessage(333);
                        return true;
                    }
                    if (this.controller.typeIds.get(this.controller.currentTypePos2).intValue() == 101) {
                        this.controller.channelWheelPos = (Integer) view.getTag();
                        this.controller.scrollChannelWheel();
                        break;
                    }
                    this.controller.playSelected(view);
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    if (this.controller.currentTypePos != this.controller.typeData
                            .size() - 1) {
                        VideoPlayerActivity.dianboController.resumePlayback();
                    }
                    if ((this.controller.typeIds
                            .get(this.controller.currentTypePos2).intValue() == 97)
                            && (this.controller.currentSource.equals(""))) {
                        this.controller.eventHandler.sendEmptyMessage(333);
                        return true;
                    }
                    if (this.controller.typeIds.get(this.controller.currentTypePos2).intValue() == 101) {
                        this.controller.channelWheelPos = (Integer) view.getTag();
                        this.controller.scrollChannelWheel();
                        break;
                    }
                    this.controller.playSelected(view);
                    break;
                // Menu hides with true and A and B with false. All three are skipped while a
                // program is loading, and all three dismiss the custom image.
                case KeyEvent.KEYCODE_MENU:
                    if (!this.controller.isProgramLoading)
                        this.controller.hide(true);
                    if (this.controller.customImage.isShown()) {
                        this.controller.customImage.setVisibility(View.GONE);
                    }
                    break;
                case KeyEvent.KEYCODE_BUTTON_A:
                    if (!this.controller.isProgramLoading)
                        this.controller.hide(false);
                    if (this.controller.customImage.isShown()) {
                        this.controller.customImage.setVisibility(View.GONE);
                    }
                    break;
                case KeyEvent.KEYCODE_BUTTON_B:
                    if (!this.controller.isProgramLoading)
                        this.controller.hide(false);
                    if (this.controller.customImage.isShown()) {
                        this.controller.customImage.setVisibility(View.GONE);
                    }
                    break;
                // X and Y follow the same three-way dispatch as Center and Enter: message 333,
                // channel wheel scroll, or play.
                case KeyEvent.KEYCODE_BUTTON_X:
                    if (this.controller.currentTypePos != this.controller.typeData
                            .size() - 1) {
                        VideoPlayerActivity.dianboController.resumePlayback();
                    }
                    if ((this.controller.typeIds
                            .get(this.controller.currentTypePos2).intValue() == 97)
                            && (this.controller.currentSource.equals(""))) {
                        this.controller.eventHandler.sendEmptyMessage(333);
                        return true;
                    }
                    if (this.controller.typeIds.get(this.controller.currentTypePos2).intValue() == 101) {
                        this.controller.channelWheelPos = (Integer) view.getTag();
                        this.controller.scrollChannelWheel();
                        break;
                    }
                    this.controller.playSelected(view);
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y:
                    if (this.controller.currentTypePos != this.controller.typeData
                            .size() - 1) {
                        VideoPlayerActivity.dianboController.resumePlayback();
                    }
                    if ((this.controller.typeIds
                            .get(this.controller.currentTypePos2).intValue() == 97)
                            && (this.controller.currentSource.equals(""))) {
                        this.controller.eventHandler.sendEmptyMessage(333);
                        return true;
                    }
                    if (this.controller.typeIds.get(this.controller.currentTypePos2).intValue() == 101) {
                        this.controller.channelWheelPos = (Integer) view.getTag();
                        this.controller.scrollChannelWheel();
                        break;
                    }
                    this.controller.playSelected(view);
                    break;
                default:
                    break;
            }
            // Every key-down ends here, so keys without a case are also reported as handled.
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
