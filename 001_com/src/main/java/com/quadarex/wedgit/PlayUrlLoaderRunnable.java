/*
 * When run, hands a new PlayUrlResolverThread to the controller's singleThreadExecutor. That
 * executor runs its run method as a task rather than starting it as a thread.
 */
package com.quadarex.wedgit;

final class PlayUrlLoaderRunnable implements Runnable {

    final MediaControllerTV controller;

    PlayUrlLoaderRunnable(MediaControllerTV controller) {
        this.controller = controller;
    }

    public void run() {
        controller.singleThreadExecutor.execute(new PlayUrlResolverThread(this));
    }
}
