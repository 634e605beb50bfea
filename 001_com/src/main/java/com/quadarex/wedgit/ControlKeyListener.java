/*
 * Handles key presses on the program wheel of MediaControllerTV. On key-down it turns remote and
 * gamepad keys into actions on the shared controller: scrolling the program wheel by one item
 * height, hiding that wheel, playing the focused entry, or hiding the whole overlay. It reads and
 * writes controller fields and statics such as hasPendingDownload, programSelected and
 * isProgramLoading, which the other key listeners in this package also consult. Every key-down is
 * reported as consumed, including keys with no case. Key-up and other actions return false so the
 * system still sees them.
 */
package com.quadarex.wedgit;

import android.view.KeyEvent;
import android.view.View;

import com.quadarex.activity.VideoPlayerActivity;

final class ControlKeyListener implements View.OnKeyListener
{
  final MediaControllerTV controller;

  ControlKeyListener(MediaControllerTV controller)
  {
    this.controller = controller;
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
      case KeyEvent.KEYCODE_BACK:
        this.controller.hideProgramWheel();
        break;
      // Up scrolls by minus one item height and Down by plus one. For example, an itemHeight of 80
      // scrolls by -80 or +80. Both keys do nothing while hasPendingDownload is set, which
      // DetailKeyListener raises when it starts loading a channel schedule.
      case KeyEvent.KEYCODE_DPAD_UP:
        new StringBuilder(String.valueOf(MediaControllerTV.hasPendingDownload)).toString();
        if (!MediaControllerTV.hasPendingDownload)
        {
          this.controller.programWheel.scrollByDistance(-this.controller.itemHeight);
          new StringBuilder(String.valueOf(-this.controller.itemHeight)).toString();
        }
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        new StringBuilder(String.valueOf(MediaControllerTV.hasPendingDownload)).toString();
        if (!MediaControllerTV.hasPendingDownload)
        {
          this.controller.programWheel.scrollByDistance(this.controller.itemHeight);
          new StringBuilder(String.valueOf(this.controller.itemHeight)).toString();
        }
        break;
      // Left leaves the program wheel. When the last type entry is current, the time scroll is
      // reset first. For example, with five types that is currentTypePos 4, which equals
      // typeData.size() - 1.
      case KeyEvent.KEYCODE_DPAD_LEFT:
        this.controller.isTypeScrolled = false;
        if (this.controller.typeData.size() - 1 == this.controller.currentTypePos)
        {
          new StringBuilder(String.valueOf(this.controller.currentTypePos)).toString();
          this.controller.resetTimeScroll();
        }
        this.controller.hideProgramWheel();
        break;
      // Center and Enter behave the same way. They resume playback through dianboController unless
      // the last type is current, mark that a program was chosen, then play the entry for this
      // view.
      case KeyEvent.KEYCODE_DPAD_CENTER:
        if (this.controller.currentTypePos != this.controller.typeData.size() - 1)
          VideoPlayerActivity.dianboController.resumePlayback();
        MediaControllerTV.programSelected = true;
        this.controller.playSelected(view);
        break;
      case KeyEvent.KEYCODE_ENTER:
        if (this.controller.currentTypePos != this.controller.typeData.size() - 1)
          VideoPlayerActivity.dianboController.resumePlayback();
        MediaControllerTV.programSelected = true;
        this.controller.playSelected(view);
        break;
      // Menu hides with true, while A and B hide with false. No key hides while a program is
      // loading, but the custom image is dismissed either way.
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
      // X and Y share one path chosen by the type id at currentTypePos2. For 97 with an empty
      // currentSource, message 333 goes to eventHandler and the method returns at once. For 101,
      // the view's tag becomes channelWheelPos and the channel wheel scrolls there. Any other id
      // plays the view's entry.
      case KeyEvent.KEYCODE_BUTTON_X:
        if (this.controller.currentTypePos != this.controller.typeData.size() - 1)
          VideoPlayerActivity.dianboController.resumePlayback();
        if (this.controller.typeIds.get(this.controller.currentTypePos2).intValue() == 97 && this.controller.currentSource.equals(""))
        {
          this.controller.eventHandler.sendEmptyMessage(333);
          return true;
        }
        if (this.controller.typeIds.get(this.controller.currentTypePos2).intValue() == 101)
        {
          this.controller.channelWheelPos = (Integer) view.getTag();
          this.controller.scrollChannelWheel();
          break;
        }
        this.controller.playSelected(view);
        break;
      case KeyEvent.KEYCODE_BUTTON_Y:
        if (this.controller.currentTypePos != this.controller.typeData.size() - 1)
          VideoPlayerActivity.dianboController.resumePlayback();
        if (this.controller.typeIds.get(this.controller.currentTypePos2).intValue() == 97 && this.controller.currentSource.equals(""))
        {
          this.controller.eventHandler.sendEmptyMessage(333);
          return true;
        }
        if (this.controller.typeIds.get(this.controller.currentTypePos2).intValue() == 101)
        {
          this.controller.channelWheelPos = (Integer) view.getTag();
          this.controller.scrollChannelWheel();
          break;
        }
        this.controller.playSelected(view);
        break;
      default:
        break;
      }
      // Reached for every key-down, so keys without a case are swallowed as well.
      handled = true;
    }
    return handled;
  }
}
