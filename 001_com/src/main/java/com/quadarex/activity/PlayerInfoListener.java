/*
 * Info callback that drives the buffering spinner and schedules UI messages. Buffering start
 * cancels pending message 16, then either shows network dialog 5 and starts a ProgressPollThread
 * when disconnected, or shows the spinner and, for type-103 channels outside playlist, source mode
 * and menu 102, arms message 16 after ten seconds. Buffering end cancels 39 and 16 and hides the
 * spinner; rendering start queues message 50 after 3.5 s.
 */
package com.quadarex.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;

import com.quadarex.util.AliliveApplication;

/**
 * 视频播放信息监听器
 *
 */
final class PlayerInfoListener implements MediaPlayer.OnInfoListener {

	final VideoPlayerMessageHandler playerHolder;

	PlayerInfoListener(VideoPlayerMessageHandler playerHolder) {
		this.playerHolder = playerHolder;
	}

	@Override
	public final boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			if (playerHolder.activity.uiHandler.hasMessages(16)) {
				playerHolder.activity.uiHandler.removeMessages(16);
			}
			if (!playerHolder.activity.networkMonitor.isConnected()) {
				// Once the first disconnected buffering event sets isOffline, later ones return at
				// once while it stays true, so dialogs and poll threads are not stacked.
				if (playerHolder.activity.isOffline) {
					return true;
				}
				playerHolder.activity.networkDialog = playerHolder.activity.createDialog(5);
				playerHolder.activity.networkDialog.show();
				WindowManager.LayoutParams layoutParams = playerHolder.activity.networkDialog.getWindow().getAttributes();
				layoutParams.width = (int) (AliliveApplication.screenWidth / 1920f * 600);
				layoutParams.height = (int) (AliliveApplication.screenHeight / 1080f * 350);
				playerHolder.activity.networkDialog.getWindow().setAttributes(layoutParams);
				Thread thread = new ProgressPollThread(playerHolder.activity, (byte) 0);
				playerHolder.activity.isOffline = true;
				thread.start();
			} else {
				// The spinner setup runs only when it is not already visible, so repeated
				// buffering-start events do not restart its animation.
				if (!(playerHolder.activity.loadingImage.getVisibility() == View.VISIBLE)) {
					playerHolder.activity.isReady = true;
					// Only when paused with retryIndex above 4 is the menu flag set, and message
					// 3700 is sent only if retryCount exceeds 3 and retryIndex exceeds 5, after
					// both counters are reset to 0.
					if (playerHolder.activity.isPaused && playerHolder.activity.retryIndex > 4) {
						playerHolder.activity.isMenuShown = true;
						if (VideoPlayerActivity.retryCount > 3 && playerHolder.activity.retryIndex > 5) {
							VideoPlayerActivity.retryCount = 0;
							playerHolder.activity.retryIndex = 0;
							
							String logMsg = new StringBuilder()
									.append(VideoPlayerActivity.retryCount)
									.append("--").append(playerHolder.activity.retryIndex).toString();

							playerHolder.activity.uiHandler.sendEmptyMessage(3700);
						}
					}
					playerHolder.activity.loadingImage.clearAnimation();
					playerHolder.activity.loadingImage.setVisibility(View.VISIBLE);
					playerHolder.activity.loadingImage.startAnimation(playerHolder.activity.loadingRotateAnim);
					playerHolder.activity.speedText.setVisibility(View.VISIBLE);

					playerHolder.activity.isAdShown = true;
				}

				if (!playerHolder.activity.isPlaylistMode && !playerHolder.activity.isSourceMode && playerHolder.activity.menuIds.get(playerHolder.activity.menuPosition) != 102 && playerHolder.activity.currentChannel.type.equals("103")) {
					playerHolder.activity.uiHandler.sendEmptyMessageDelayed(16, 10000L);
				}

			}
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			playerHolder.activity.uiHandler.removeMessages(39);
			playerHolder.activity.uiHandler.removeMessages(16);
			// If the spinner is already hidden, for example when buffering end arrives twice, none
			// of these flags or playMode are reset.
			if (playerHolder.activity.loadingImage.getVisibility() == View.VISIBLE) {
				playerHolder.activity.isReady = false;
				playerHolder.activity.isAdShown = false;
				VideoPlayerActivity.playMode = 0;
				playerHolder.activity.loadingImage.clearAnimation();
				playerHolder.activity.loadingImage.setVisibility(View.GONE);
			}
		} else if (what == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
			playerHolder.activity.uiHandler.sendEmptyMessage(16);
		} else if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
			// The unknown-info code is handled like a metadata update.
			playerHolder.activity.uiHandler.sendEmptyMessage(16);
		} else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			playerHolder.activity.uiHandler.sendEmptyMessageDelayed(50, 3500L);
			playerHolder.activity.mediaController.hideAdImage();
		}

		return true;
	}

}
