/*
 * Prepared callback that resets the retry counters and playMode, hides the ad toast, ad image,
 * spinner and QR image, cancels message 39, and sends message 37 on the first preparation only.
 * For menu 102, type-103 or the one uname checked here, it resumes from adOffset and shows the
 * current ad item's content and QR image.
 */
package com.quadarex.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.quadarex.R;

/**
 * 视频播放准备就绪监听器
 *
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoPlayerMessageHandler playerHolder;

	PlayerPreparedListener(VideoPlayerMessageHandler playerHolder) {
		this.playerHolder = playerHolder;
	}

	@Override
	public final void onPrepared(final MediaPlayer mp) {
		VideoPlayerActivity.retryCount = 0;
		playerHolder.activity.retryIndex = 0;
		VideoPlayerActivity.playMode = 0;
		if (playerHolder.activity.adVisible) {
			playerHolder.activity.hideAdToast();
			playerHolder.activity.adToastView.startAnimation(AnimationUtils.loadAnimation(playerHolder.activity, R.anim.right_out));
		}
		playerHolder.activity.uiHandler.removeMessages(39);
		playerHolder.activity.mediaController.hideAdImage();
		if (playerHolder.activity.loadingImage.getVisibility() == View.VISIBLE) {
			playerHolder.activity.loadingImage.clearAnimation();
			playerHolder.activity.loadingImage.setVisibility(View.GONE);
		}

		if (playerHolder.activity.firstPlay) {
			playerHolder.activity.firstPlay = false;
			playerHolder.activity.uiHandler.sendEmptyMessage(37);
		}
		playerHolder.activity.qrImage.setVisibility(View.GONE);
		if (playerHolder.activity.menuIds.get(playerHolder.activity.menuPosition) == 102 
				|| playerHolder.activity.currentChannel.type.equals("103") 
				|| playerHolder.activity.currentChannel.uname.equals("alilive")) {
			if (playerHolder.activity.adOffset != 0) {
				// adOffset is multiplied by 1000 because MediaPlayer.seekTo takes milliseconds, so
				// an offset of 12 seeks to 12000 ms.
				mp.seekTo(playerHolder.activity.adOffset * 1000);
			}

			if (playerHolder.activity.currentAdItem != null
					&& playerHolder.activity.currentAdItem.hasContent) {
				String content = new String(playerHolder.activity.currentAdItem.content);
				playerHolder.activity.showAdContent(content);
			}
			// The QR image, hidden a few lines above, reappears only for an item with a non-empty
			// QR URL while isInPlayMode is false.
			if (playerHolder.activity.currentAdItem != null
					&& !(playerHolder.activity.currentAdItem.qrUrl
							.equals(""))
					&& !playerHolder.activity.isInPlayMode) {
				playerHolder.activity.qrImage.setVisibility(View.VISIBLE);
				playerHolder.activity.imageLoader.displayImage(
						playerHolder.activity.currentAdItem.qrUrl,
						playerHolder.activity.qrImage);
			}
		}
	}
}
