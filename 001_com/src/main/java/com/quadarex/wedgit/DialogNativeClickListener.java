/*
 * Forwards a view click to the builder's nativeListener with BUTTON_NEGATIVE and the dialog it was
 * built for; build() attaches it only when that listener is set.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;
import android.view.View;

final class DialogNativeClickListener implements View.OnClickListener {

    private final ThemedDialog dialog;
    final DialogBuilder builder;

    DialogNativeClickListener(final DialogBuilder builder, final ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        builder.nativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

}
