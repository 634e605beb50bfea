/*
 * A Dialog that always applies the dialog style resource to its window.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;

import com.quadarex.R;

/**
 * 弹出窗口样式
 *
 */
public final class ThemedDialog extends Dialog {
    public ThemedDialog(final Context context) {
        super(context, R.style.dialog);
    }
}
