/*
 * Completion callback that decides what plays next, with all state read and written on the
 * activity via playerHolder and every play request sent through videoService. A showing ad toast
 * is hidden first; then a fixed URL is replayed, playlist mode advances playlistIndex, unlocked
 * source mode advances sourceIndex, and otherwise menu 102, type-103 ad rotation or message 16 is
 * chosen.
 */
package com.quadarex.activity;

import android.media.MediaPlayer;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;
import com.quadarex.wedgit.VideoViewTV;

/**
 * 播放完成监听器.
 *
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoPlayerMessageHandler playerHolder;

	PlayerCompletionListener(VideoPlayerMessageHandler playerHolder) {
		this.playerHolder = playerHolder;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (playerHolder.activity.adVisible) {
			playerHolder.activity.hideAdToast();
			playerHolder.activity.adToastView.startAnimation(AnimationUtils.loadAnimation(playerHolder.activity, R.anim.right_out));
		}

		// When the finished URL equals this fixed address it is played again, with the same ad
		// rotation index and menu count, instead of advancing.
		if (playerHolder.activity.currentUrl.equals("http://media.example/error.flv")) {
			playerHolder.activity.videoService.play(playerHolder.activity.currentUrl, playerHolder.activity.adRotateIndex, playerHolder.activity.menuCount);
		} else {
			if (playerHolder.activity.isPlaylistMode) {
				// The index is raised before the bounds check, so running off the end leaves it at
				// playlistUrls.length; with 3 URLs, finishing index 2 sets it to 3 and the dialog
				// branch runs.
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
					// A 600x350 box laid out for 1920x1080 is scaled to the real screen; on
					// 1280x720 it becomes 400x233.
					layoutParams.width = (int) (AliliveApplication.screenWidth / 1920f * 600);
					layoutParams.height = (int) (AliliveApplication.screenHeight / 1080f * 350);
					playerHolder.activity.moreDialog.getWindow().setAttributes(layoutParams);
				}
			} else if (playerHolder.activity.isSourceMode && !VideoViewTV.sourceSwitchLocked) {
				playerHolder.activity.sourceIndex++;
				if (playerHolder.activity.playlistUrls != null && playerHolder.activity.sourceIndex < playerHolder.activity.playlistUrls.length) {
					playerHolder.activity.currentUrl = playerHolder.activity.playlistUrls[playerHolder.activity.sourceIndex];
					playerHolder.activity.videoService.play(playerHolder.activity.currentUrl, playerHolder.activity.adRotateIndex, playerHolder.activity.menuCount);
					playerHolder.activity.mediaController.showSourceTip(1);
				} else {
					playerHolder.activity.mediaController.showNoMoreSources();
				}

				VideoPlayerActivity.dianboController.resetProgress();
			} else {
				// Message 67 is sent only in menu 102 once a channel has been played.
				if (playerHolder.activity.menuIds.get(playerHolder.activity.menuPosition) == 102 && VideoViewTV.tvChannelReady) {
					playerHolder.activity.uiHandler.sendEmptyMessage(67);
				} else {
					if (playerHolder.activity.currentChannel.type.equals("103")) {
						// The offset is cleared so PlayerPreparedListener will not seek into the
						// next item; adIndex wraps, so with 4 items index 3 returns to 0, else it
						// is pre-incremented.
						playerHolder.activity.adOffset = 0;
						if (playerHolder.activity.adIndex == playerHolder.activity.adItems.size() - 1) {
							playerHolder.activity.adIndex = 0;
							playerHolder.activity.currentAdItem = playerHolder.activity.adItems.get(playerHolder.activity.adIndex);
							playerHolder.activity.currentUrl = playerHolder.activity.currentAdItem.url;
							playerHolder.activity.videoService.play(playerHolder.activity.currentUrl, playerHolder.activity.adRotateIndex, playerHolder.activity.menuCount);
						} else {
							playerHolder.activity.currentAdItem = playerHolder.activity.adItems.get(++playerHolder.activity.adIndex);
							playerHolder.activity.currentUrl = playerHolder.activity.currentAdItem.url;
							playerHolder.activity.videoService.play(playerHolder.activity.currentUrl, playerHolder.activity.adRotateIndex, playerHolder.activity.menuCount);
						}
					} else {
						// Message 16 goes out only while isAdPlaying is false; PlayerErrorListener
						// sets that flag before sending 16 or 33 itself.
						if (!playerHolder.activity.isAdPlaying) {
							playerHolder.activity.uiHandler.sendEmptyMessage(16);
						}
					}
				}
			}
		}
	}

}
