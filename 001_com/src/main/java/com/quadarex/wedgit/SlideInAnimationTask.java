/*
 * Waits until programAdapter holds at least as many items as programInfoList, then builds the
 * slide-in animation set and hands it to uiHandler as message 24 with arg1 2.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;

import com.quadarex.util.ScaleXAnimation;

final class SlideInAnimationTask implements Runnable {
    final MediaControllerTV controller;

    SlideInAnimationTask(MediaControllerTV controller) {
        this.controller = controller;
    }

    public final void run() {
        // 等待适配器加载完全部节目
        while (this.controller.programAdapter.getCount() < this.controller
                .programInfoList.size())
            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        // The first argument is -2 × slideDistance, for example -300 when slideDistance is 150. A
        // ScaleXAnimation is added to the same set.
        AnimationSet set = AnimationUtil
                .createAnimationSet(-2 * this.controller.slideDistance, 0.0F,
                        0.0F, 0.0F, 1.0F, 1.0F, 200,
                        new AccelerateInterpolator());
        set.addAnimation(new ScaleXAnimation());
        Message message = this.controller.uiHandler.obtainMessage(24);
        message.obj = set;
        message.arg1 = 2;
        this.controller.uiHandler.sendMessage(message);
    }
}
