/*
 * Drives the clean screen as a chain of messages on the activity's handler, each step scheduling
 * the next with a delay. Message 5 shows the rotating panel and the start percent, then leads to
 * 0. Message 0 starts the animation and hands over to 6, which counts the percent down; 7 counts
 * up to the end percent, and 1 leads to 4, which flips the panel. Message 10 shows the finish
 * panel. Messages 12, 13 and 14 fade in the title and the two figures, and 11 closes the activity.
 */
package com.quadarex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quadarex.R;
import com.quadarex.util.FlipAnimation;

final class CleanHandler extends Handler {

	/**
	 * Kept between messages: set in cases 5 and 6 and read in case 10 to compute the recovered
	 * memory.
	 */
	private int startMemoryMb;
	private int endMemoryMb;
	final CleanActivity activity;

	CleanHandler(CleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 播放动画
			activity.cleanGoAnimation.setInterpolator(new LinearInterpolator());
			activity.animationImage.startAnimation(activity.cleanGoAnimation);
			activity.handler.sendEmptyMessage(6);
			break;
		case 1:
			// 显示第二部分
			activity.handler.sendEmptyMessageDelayed(4, 500);
			break;
		// The flip pivots around the centre of cleanGoLayout, so it needs the laid-out width and
		// height, not the sizes requested in onCreate.
		case 4:

			float halfHeight = activity.cleanGoLayout.getHeight() / 2.0f;
			float halfWidth = activity.cleanGoLayout.getWidth() / 2.0f;
			FlipAnimation flipAnimation = new FlipAnimation(halfWidth,
					halfHeight);
			flipAnimation
					.setListener(new HalfProgressListener(activity, (byte) 0));
			activity.cleanGoLayout.startAnimation(flipAnimation);
			break;
		case 5:
			// 初始化清理战斗力部分的值
			activity.rotateLayout.setVisibility(View.VISIBLE);
			// The cast binds before the division, so the long is narrowed to int first. Example: a
			// totalMemory of 2097152 gives totalMB 2048 and startMemoryMb 2; a memoryAfter of 3072
			// gives afterMb 3, so (3-2)/3 yields a percent of 33.
			int totalMB = (int) activity.totalMemory / 1024;
			int usedMB = (int) activity.memoryAfter;
			startMemoryMb = totalMB / 1024;
			int afterMb = usedMB / 1024;
			// Divides by afterMb; if memoryAfter is under 1024, afterMb is 0 and the float result
			// becomes infinite or NaN.
			float startMemory = (float) (afterMb - startMemoryMb) / (float) afterMb;
			activity.percent = (int) (startMemory * 100);
			activity.startPercent = activity.percent;
			activity.cleanNumber.setText(new StringBuilder()
					.append(activity.percent).append("%").toString());
			activity.handler.sendEmptyMessageDelayed(0, 500);
			break;
		case 6:
			// 滚动清理优化当前百分比
			activity.percent--;
			if (activity.percent >= 0) {
				activity.cleanNumber.setText(new StringBuilder()
						.append(activity.percent).append("%").toString());
				activity.handler.sendEmptyMessageDelayed(6, 20);
			} else {
				// Same formula as case 5, but with memoryBefore in place of totalMemory, giving
				// the end percent the count-up stops at.
				totalMB = (int) activity.memoryBefore / 1024;
				usedMB = (int) activity.memoryAfter;
				endMemoryMb = totalMB / 1024;
				afterMb = usedMB / 1024;
				float memory = (float) (afterMb - endMemoryMb) / afterMb;
				activity.endPercent = (int) (memory * 100);
				activity.handler.sendEmptyMessageDelayed(7, 300);
				activity.animationImage.clearAnimation();
			}

			break;
		case 7:
			// 滚动最后的战斗力百分比
			activity.percent++;
			if (activity.percent <= activity.endPercent) {
				activity.cleanNumber.setText(new StringBuilder()
						.append(activity.percent).append("%").toString());
				activity.handler.sendEmptyMessage(7);
			} else {
				activity.handler.sendEmptyMessageDelayed(1, 200);
			}
			break;
		case 10:
			// 清理页面切换到完成页面
			activity.rotateLayout.setVisibility(View.GONE);
			// Negative differences are shown as 0 rather than a negative gain. Example: start 33
			// and end 20 show 13%.
			int speedUpProgress = activity.startPercent - activity.endPercent;
			if (speedUpProgress > 0) {
				activity.finishNumberOne.setText(activity.getString(R.string.speed_up)
						+ speedUpProgress + "%");
			} else {
				activity.finishNumberOne.setText(activity.getString(R.string.speed_up) + 0
						+ "%");
			}

			int memoryProgress = endMemoryMb - startMemoryMb;
			if (memoryProgress > 0) {
				activity.finishNumberTwo
						.setText(activity.getString(R.string.recovery_memory)
								+ memoryProgress + "MB");
			} else {
				activity.finishNumberTwo
						.setText(activity.getString(R.string.recovery_memory) + 0 + "MB");
			}
			activity.finishLayout.setVisibility(View.VISIBLE);

			// 开始播放数字从没到有的动画
			activity.cleanLine.setVisibility(View.VISIBLE);
			activity.cleanLine.startAnimation(activity.lineAnimation);

			break;
		case 11:
			activity.finish();
			break;
		case 12:
			// 开始播放标题从没到有的动画
			activity.finishTitleLayout.setVisibility(View.VISIBLE);
			activity.finishTitleLayout.startAnimation(activity.titleAnimation);
			break;
		case 13:
			// 显示第一条优化数字
			activity.finishNumberOne.setVisibility(View.VISIBLE);
			activity.finishNumberOne
					.startAnimation(activity.numberOneAnimation);
			break;
		case 14:
			// 显示第二条优化数字
			activity.finishNumberTwo.setVisibility(View.VISIBLE);
			activity.finishNumberTwo
					.startAnimation(activity.numberTwoAnimation);
			// The finish panel stays visible for 2.5 seconds after the last figure starts, then
			// message 11 closes the activity.
			activity.handler.sendEmptyMessageDelayed(11, 2500);
			break;
		default:
			break;
		}
	}

}
