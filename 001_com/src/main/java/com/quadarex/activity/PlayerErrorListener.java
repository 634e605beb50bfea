/*
 * Error callback that either moves playback to the next URL or hands the failure to the activity's
 * UI handler as a message. It always returns true, so MediaPlayer treats the error as handled and
 * does not go on to call the completion listener.
 */
package com.quadarex.activity;

import android.media.MediaPlayer;
import android.view.WindowManager;

import com.quadarex.util.AliliveApplication;

/**
 * 播放错误监听器
 *
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	final VideoPlayerMessageHandler playerHolder;

	PlayerErrorListener(VideoPlayerMessageHandler playerHolder) {
		this.playerHolder = playerHolder;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		// When both flags are set, playlist mode wins and source mode is not considered.
		if (playerHolder.activity.isPlaylistMode || playerHolder.activity.isSourceMode) {
			if (playerHolder.activity.isPlaylistMode) {
				// As in the completion path, the index is raised before the bounds check, and
				// running past the end shows the lazily created dialog 9, sized from a 600x350 box
				// on a 1920x1080 reference.
				playerHolder.activity.playlistIndex++;
				if (playerHolder.activity.playlistUrls != null && playerHolder.activity.playlistIndex < playerHolder.activity.playlistUrls.length) {
					playerHolder.activity.currentUrl = playerHolder.activity.playlistUrls[playerHolder.activity.playlistIndex];
					playerHolder.activity.videoService.play(playerHolder.activity.currentUrl, playerHolder.activity.adRotateIndex, playerHolder.activity.menuCount);
					playerHolder.activity.mediaController.showSourceTip(1);
				} else {
					if (null == playerHolder.activity.moreDialog) {
						playerHolder.activity.moreDialog = playerHolder.activity.createDialog(9);
					}

					playerHolder.activity.moreDialog.show();

					WindowManager.LayoutParams layoutParams = playerHolder.activity.moreDialog.getWindow().getAttributes();
					layoutParams.width = (int) (AliliveApplication.screenWidth / 1920f * 600);
					layoutParams.height = (int) (AliliveApplication.screenHeight / 1080f * 350);
					playerHolder.activity.moreDialog.getWindow().setAttributes(layoutParams);
				}
			} else if (playerHolder.activity.isSourceMode && !((what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_SYSTEM)) && !((what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || what == -38) && extra == 0)) {
				playerHolder.activity.sourceIndex++;
				if (playerHolder.activity.playlistUrls != null && playerHolder.activity.sourceIndex < playerHolder.activity.playlistUrls.length) {
					playerHolder.activity.currentUrl = playerHolder.activity.playlistUrls[playerHolder.activity.sourceIndex];
					playerHolder.activity.videoService.play(playerHolder.activity.currentUrl, playerHolder.activity.adRotateIndex, playerHolder.activity.menuCount);
					playerHolder.activity.mediaController.showSourceTip(1);
				} else {
					playerHolder.activity.mediaController.showNoMoreSources();
				}
			}
		} else {
			// The -38 and server-died codes with extra 0 go to message 17; other errors set
			// isAdPlaying first.
			if ((what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || what == -38) && extra == 0) {
				playerHolder.activity.uiHandler.sendEmptyMessage(17);
			} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
				playerHolder.activity.isAdPlaying = true;
				playerHolder.activity.uiHandler.sendEmptyMessage(16);
			} else {
				playerHolder.activity.isAdPlaying = true;
				playerHolder.activity.uiHandler.sendEmptyMessage(33);
			}
		}

		// True is returned even when no branch above did anything.
		return true;
	}

}
