/*
 * Handles key presses on rows of the menu list in MediaControllerTV. Up and Down scroll the
 * channel wheel, Left hides it, and Back, Menu, A and B hide the overlay. Center, Enter, X and Y
 * switch the source to the index in the focused view's tag, and Right does so when
 * isMenuChannelLocked is set. The hasPendingDownload and isProgramLoading gates are shared with
 * the other key listeners, so scrolling and hiding pause while a schedule loads. Every key-down is
 * consumed.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

import com.quadarex.activity.VideoPlayerActivity;

final class MenuTypeKeyListener implements View.OnKeyListener
{
  final MediaControllerTV controller;

  MenuTypeKeyListener(MediaControllerTV controller)
  {
    this.controller  = controller;
  }

  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    boolean handled = false;
    // Set on every event, key-up included, before the action check.
    VideoViewTV.resumeFromSaved = true;
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      switch (keyCode)
      {
      // Back hides with false unless a program is loading; the custom image is dismissed either
      // way.
      case KeyEvent.KEYCODE_BACK:
        if (!this.controller.isProgramLoading)
          this.controller.hide(false);
        if (this.controller.customImage.isShown())
          this.controller.customImage.setVisibility(View.GONE);
        break;
      case KeyEvent.KEYCODE_DPAD_UP:
        // Up and Down scroll by one item height only when both hasPendingDownload and
        // isProgramLoading are clear.
        if (!MediaControllerTV.hasPendingDownload)
        {
          if (!this.controller.isProgramLoading)
            this.controller.channelWheel.scrollByDistance(-this.controller.itemHeight);
          new StringBuilder(String.valueOf(-this.controller.itemHeight)).toString();
        }
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        if (!MediaControllerTV.hasPendingDownload)
        {
          if (!this.controller.isProgramLoading)
            this.controller.channelWheel.scrollByDistance(this.controller.itemHeight);
          new StringBuilder(String.valueOf(this.controller.itemHeight)).toString();
        }
        break;
      // Left resets the time scroll when the last type is current. It hides the channel wheel only
      // when neither loading flag is set.
      case KeyEvent.KEYCODE_DPAD_LEFT:
        this.controller.isTypeScrolled = false;
        if (this.controller.typeData.size() - 1 == this.controller.currentTypePos)
        {
          new StringBuilder(String.valueOf(this.controller.currentTypePos)).toString();
          this.controller.resetTimeScroll();
        }
        if ((!this.controller.isProgramLoading) && (!MediaControllerTV.hasPendingDownload))
        {
          new StringBuilder(String.valueOf(MediaControllerTV.hasPendingDownload)).toString();
          this.controller.hideChannelWheel();
        }
        if (this.controller.customImage.isShown())
          this.controller.customImage.setVisibility(View.GONE);
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        new StringBuilder(String.valueOf(this.controller.isMenuChannelLocked)).toString();
        // Right switches the source only while isMenuChannelLocked is true; otherwise it does
        // nothing but is still consumed.
        if (this.controller.isMenuChannelLocked)
          this.controller.switchSource((Integer) view.getTag());
        break;
      // Center and Enter resume playback unless the last type is current. They switch the source
      // only when channelList is non-empty, a check that X and Y below do not make.
      case KeyEvent.KEYCODE_DPAD_CENTER:
        if (this.controller.currentTypePos != this.controller.typeData.size() - 1)
          VideoPlayerActivity.dianboController.resumePlayback();
        if (MediaControllerTV.channelList.size() != 0)
          this.controller.switchSource((Integer) view.getTag());
        break;
      case KeyEvent.KEYCODE_ENTER:
        if (this.controller.currentTypePos != this.controller.typeData.size() - 1)
          VideoPlayerActivity.dianboController.resumePlayback();
        if (MediaControllerTV.channelList.size() != 0)
          this.controller.switchSource((Integer) view.getTag());
        break;
      // Menu hides with true and A and B with false, each skipped while a program is loading.
      case KeyEvent.KEYCODE_MENU:
        if (!this.controller.isProgramLoading)
          this.controller.hide(true);
        if (this.controller.customImage.isShown())
          this.controller.customImage.setVisibility(View.GONE);
        break;
      case KeyEvent.KEYCODE_BUTTON_A:
        if (!this.controller.isProgramLoading)
          this.controller.hide(false);
        if (this.controller.customImage.isShown())
          this.controller.customImage.setVisibility(View.GONE);
        break;
      case KeyEvent.KEYCODE_BUTTON_B:
        if (!this.controller.isProgramLoading)
          this.controller.hide(false);
        if (this.controller.customImage.isShown())
          this.controller.customImage.setVisibility(View.GONE);
        break;
      case KeyEvent.KEYCODE_BUTTON_X:
        if (this.controller.currentTypePos != this.controller.typeData.size() - 1)
          VideoPlayerActivity.dianboController.resumePlayback();
        this.controller.switchSource((Integer) view.getTag());
        break;
      case KeyEvent.KEYCODE_BUTTON_Y:
        if (this.controller.currentTypePos != this.controller.typeData.size() - 1)
          VideoPlayerActivity.dianboController.resumePlayback();
        this.controller.switchSource((Integer) view.getTag());
        break;
      default:
        break;
      }
      // Reached for every key-down, so keys without a case are swallowed too.
      handled = true;
    }
    return handled;
  }
}
