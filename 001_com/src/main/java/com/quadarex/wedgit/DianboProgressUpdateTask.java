/*
 * Re-posts controller.progressTask on hideHandler with a 1000 ms delay each time it runs, so once
 * started it keeps rescheduling itself until removed from the handler.
 */
package com.quadarex.wedgit;

final class DianboProgressUpdateTask implements Runnable {
    final DianboMediaControllerTV controller;

    DianboProgressUpdateTask(DianboMediaControllerTV controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.controller.hideHandler.postDelayed(this.controller.progressTask, 1000);
    }
}
