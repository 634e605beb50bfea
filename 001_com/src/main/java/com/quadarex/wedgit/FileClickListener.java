/*
 * Handles a click on a row of the file browser. A directory becomes the current path and is listed
 * with a fresh adapter, while a file's path is sent to the dialog's handler.
 */
package com.quadarex.wedgit;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.quadarex.model.FileEntry;

import java.io.File;

final class FileClickListener implements AdapterView.OnItemClickListener {

    final FileBrowserDialog dialog;

    FileClickListener(FileBrowserDialog dialog) {
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // currentPath is set before the type check, so it also holds the file's path after a file
        // is chosen.
        this.dialog.currentPath = ((FileEntry) this.dialog.entries.get(position)).path;
        File file = new File(this.dialog.currentPath);
        if (file.isDirectory()) {
            this.dialog.pathText.setText(this.dialog.currentPath);
            this.dialog.loadDirectory(this.dialog.currentPath);
            this.dialog.file_list.setAdapter(new FileListAdapter(this.dialog));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", ((FileEntry)this.dialog.entries.get(position)).path.toString());
            Message message = new Message();
            message.setData(bundle);
            // Message 40 carries the path under the key "path".
            message.what = 40;
            this.dialog.fileHandler.sendMessage(message);
        }
    }
}
