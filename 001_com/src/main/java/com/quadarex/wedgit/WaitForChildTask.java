/*
 * Polls every 10 ms on its own thread until the wheel has a first child view, then sends message 1
 * so loading ends only once page views exist.
 */
package com.quadarex.wedgit;

final class WaitForChildTask implements Runnable {

    final AppPageHandler handler;

    WaitForChildTask(AppPageHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        while (this.handler.dialog.wheel.getChildAt(0) == null) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
        }
        this.handler.dialog.handler.sendEmptyMessage(1);
    }
}
