/*
 * Fetches the app list on a background thread and stores it in the dialog's apps field. It then
 * posts message 0 so AppPageHandler, which also handles a null result, builds the pages on the
 * main thread.
 */
package com.quadarex.wedgit;

import android.content.Context;

import com.quadarex.playlist.FilmListParser;

final class AppListLoader implements Runnable {

    final AppWheelDialog dialog;

    AppListLoader(AppWheelDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        AppWheelDialog appWheelDialog = this.dialog;
        Context context = this.dialog.context;
        this.dialog.apps = FilmListParser.fetchFilms("http://apps.tvhost.example/zbinterfacenocrackapprcmnd.php");
        this.dialog.handler.sendEmptyMessage(0);
    }
}
