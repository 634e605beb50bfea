/*
 * Shows a full-screen browser for directories and .txt files. It starts at the first USB mount
 * point found in the output of the mount command, or at / when none is found. Clicking a directory
 * enters it, clicking a file hands its path to the handler given at construction, and the back key
 * climbs to the parent. At the root, a first back press only shows a toast, and a second
 * consecutive one is passed to the default dialog handling. FileClickListener and
 * FileSelectionListener share currentPath, entries, file_list, indexImage and v with it, and the
 * index image slides behind the selected row.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarex.R;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.model.FileEntry;
import com.quadarex.helper.MediaUtils;
import com.quadarex.util.AliliveApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class FileBrowserDialog extends Dialog {

    /**
     * Static, set by each constructor and read in onCreate to decode the background bitmap.
     */
    static Context appContext;
    ListView file_list;
    TextView pathText;
    ArrayList entries;
    ImageView indexImage;
    /**
     * The row the index image last moved to; null until the first selection.
     */
    View v;
    /**
     * Receives message 40 with the chosen file path from FileClickListener.
     */
    Handler fileHandler;
    private String rootPath;
    private String mntPath;
    private String storagePath;
    /**
     * Starts at / and follows clicks and back presses; a back press while it equals / is treated
     * as being at the root.
     */
    String currentPath;
    /**
     * True means the next back press at the root shows the toast instead of passing the key on.
     */
    private boolean exitArmed;
    private FileListAdapter adapter;
    private ImageView rightImage;

    public FileBrowserDialog(Context context, Handler handler) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.rootPath = "/";
        this.mntPath = "/mnt";
        this.currentPath = "/";
        this.exitArmed = true;
        FileBrowserDialog.appContext = context;
        this.fileHandler = handler;
    }

    // Collects USB mount points from the output of the "mount" command.
    private static String findExternalStorage() {
        // The first matching mount point is returned, so with several drives browsing starts in
        // the first one.
        String result = new String();
        try {
            // Reads the mount table line by line; in each line the second space-separated field is
            // the mount point.
            Process process = Runtime.getRuntime().exec("mount");
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            do {
                String line;
                String[] parts;
                if ((line = bufferedReader.readLine()) == null) {
                    // Reaching the end of the output with no match gives the empty string.
                    return result;
                }
                // Lines mentioning secure or asec are skipped outright.
                if (line.contains("secure") || line.contains("asec")) continue;
                // For a fat line, the mount point must contain sda or usb and none of sdcard,
                // emulated, bootloader, Reserve or sda4; for example, a field /mnt/usb/sda1 is
                // returned.
                if (line.contains("fat")) {
                    parts = line.split(" ");
                    if (parts == null || parts.length <= 1 || (!parts[1].contains("sda") && !parts[1].contains("usb")) || parts[1].contains("sdcard") || parts[1].contains("emulated") || parts[1].contains("bootloader") || parts[1].contains("Reserve") || parts[1].contains("sda4")) continue;
                    return parts[1];
                }
                // A fuse line passes the same test, except that sda4 is not excluded.
                if (!line.contains("fuse") || (parts = line.split(" ")) == null || parts.length <= 1 || !parts[1].contains("sda") && !parts[1].contains("usb") || parts[1].contains("sdcard") || parts[1].contains("emulated") || parts[1].contains("bootloader") || parts[1].contains("Reserve")) continue;
                return parts[1];
            } while (true);
        }
        catch (FileNotFoundException fileNotFoundException) {
            // Any read failure is printed and treated as no drive found.
            fileNotFoundException.printStackTrace();
            return result;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return result;
        }
    }

    /**
     * The offsets are row coordinates inside the list, so the list's own position is added to
     * place the index image; the 200 ms eased move stays at its end point.
     */
    public final void animateIndex(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation translateAnimation = new TranslateAnimation(this.file_list.getX() + fromX, this.file_list.getX() + toX, this.file_list.getY() + fromY, this.file_list.getY() + toY);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setDuration(200L);
        this.indexImage.startAnimation(animationSet);
    }

    // Lists subdirectories and .txt files of the given directory.
    public final void loadDirectory(String dirPath) {
        // Builds a new list on each call, so entries matches the last directory loaded.
        this.entries = new ArrayList();
        // listFiles gives null when the path is not a readable directory, which leaves entries
        // empty.
        File[] fileArray = new File(dirPath).listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                FileEntry fileEntry = new FileEntry();
                // Directories are listed with type 1 and .txt files with type 0, in whatever order
                // listFiles returns, which is not guaranteed.
                if (file.isDirectory()) {
                    fileEntry.name = file.getName();
                    fileEntry.path = file.getPath();
                    fileEntry.type = 1;
                    this.entries.add(fileEntry);
                    continue;
                }
                // The suffix test is case-sensitive, so a name ending in .TXT is left out.
                if (!file.getName().endsWith(".txt")) continue;
                fileEntry.name = file.getName();
                fileEntry.path = file.getPath();
                fileEntry.type = 0;
                this.entries.add(fileEntry);
            }
            return;
        }
    }

    public final void dismiss() {
        super.dismiss();
        // Re-enables the player controller once the dialog is gone.
        VideoPlayerActivity.controllerEnabled = true;
    }

    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled = true;
        // Only key-down events are examined; key-up events go straight to the default handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (this.currentPath.equals(this.rootPath)) {
                    // On the first back press at the root, disarm, show a scaled custom toast and
                    // consume the key.
                    if (this.exitArmed) {
                        this.exitArmed = false;
                        LinearLayout linearLayout = new LinearLayout(this.getContext());
                        TextView textView = new TextView(this.getContext());
                        textView.setText(this.getContext().getString(R.string.again_exit));
                        textView.setBackgroundResource(R.drawable.toast_bg);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 23.0f);
                        textView.setGravity(Gravity.CENTER);
                        linearLayout.addView(textView, new LinearLayout.LayoutParams((int)((float)AliliveApplication.screenWidth / 1920.0f * 540.0f), (int)((float)AliliveApplication.screenHeight / 1080.0f * 65.0f)));
                        Toast toast = new Toast(this.getContext());
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, (int)((float)AliliveApplication.screenHeight / 1080.0f * 50.0f));
                        toast.setView(linearLayout);
                        toast.show();
                        return handled;
                    }
                    // A second consecutive back press at the root is passed to the default dialog
                    // handling.
                    return super.dispatchKeyEvent(keyEvent);
                }
                // Below the root, back moves up one level, e.g. from /mnt/usb to /mnt, and
                // rebuilds the list with a new adapter.
                this.currentPath = new File(this.currentPath).getParent();
                this.pathText.setText(this.currentPath);
                this.loadDirectory(this.currentPath);
                this.file_list.setAdapter(new FileListAdapter(this));
                return handled;
            }
            // Re-arming on any other key means a back press after it shows the toast again.
            this.exitArmed = true;
        }
        handled = super.dispatchKeyEvent(keyEvent);
        return handled;
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_file);
        ((RelativeLayout)this.findViewById(R.id.dialog_file_bg)).setBackgroundDrawable(new BitmapDrawable(this.getContext().getResources(), MediaUtils.decodeRawBitmap(appContext, R.drawable.file_dialog_bg)));
        this.rightImage = (ImageView)this.findViewById(R.id.dialog_file_right_image);
        this.pathText = (TextView)super.findViewById(R.id.path);
        this.file_list = (ListView)super.findViewById(R.id.file_list);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.rightImage.getLayoutParams();
        layoutParams.leftMargin = (int)((float)AliliveApplication.screenWidth / 1920.0f * 80.0f);
        layoutParams.rightMargin = (int)((float)AliliveApplication.screenWidth / 1920.0f * 30.0f);
        layoutParams.topMargin = (int)((float)AliliveApplication.screenHeight / 1080.0f * 50.0f);
        layoutParams.height = (int)((float)AliliveApplication.screenHeight / 1080.0f * 29.0f);
        layoutParams.width = (int)((float)AliliveApplication.screenWidth / 1920.0f * 18.0f);
        this.rightImage.setLayoutParams(layoutParams);
        this.indexImage = (ImageView)this.findViewById(R.id.dialog_file_image_index);
        this.pathText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 30.0f);
        layoutParams = (RelativeLayout.LayoutParams)this.pathText.getLayoutParams();
        layoutParams.topMargin = (int)((float)AliliveApplication.screenHeight / 1080.0f * 25.0f);
        this.pathText.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams)this.file_list.getLayoutParams();
        layoutParams.height = (int)((float)AliliveApplication.screenHeight / 1080.0f * 900.0f);
        layoutParams.width = (int)((float)AliliveApplication.screenWidth / 1920.0f * 1500.0f);
        layoutParams.topMargin = (int)((float)AliliveApplication.screenHeight / 1080.0f * 140.0f);
        this.file_list.setLayoutParams(layoutParams);
        this.pathText.setText(this.rootPath);
        // An empty result from findExternalStorage selects / instead.
        this.storagePath = FileBrowserDialog.findExternalStorage();
        if (!this.storagePath.equals("") && this.storagePath != null) {
            this.loadDirectory(this.storagePath);
        } else {
            this.loadDirectory("/");
        }
        // The listeners are attached after the first adapter; later directory changes replace the
        // adapter but keep these listeners.
        this.adapter = new FileListAdapter(this);
        this.file_list.setAdapter(this.adapter);
        this.file_list.setOnItemClickListener(new FileClickListener(this));
        this.file_list.setOnItemSelectedListener(new FileSelectionListener(this));
    }
}
