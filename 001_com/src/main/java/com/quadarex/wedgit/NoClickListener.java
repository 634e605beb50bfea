/*
 * Passes a click on the button labelled no to the builder's nativeListener as BUTTON_NEGATIVE,
 * with the dialog; build() attaches it only when nativeListener is set.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;
import android.view.View;

final class NoClickListener implements View.OnClickListener {
    final DialogBuilder builder;

    NoClickListener(final DialogBuilder builder, final ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        builder.nativeListener.onClick(dialog,
                DialogInterface.BUTTON_NEGATIVE);

    }

    private final ThemedDialog dialog;
}
