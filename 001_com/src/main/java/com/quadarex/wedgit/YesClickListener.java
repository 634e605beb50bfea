/*
 * Passes a click on the button labelled yes to the builder's positiveListener as BUTTON_POSITIVE,
 * with the dialog; build() attaches it only when positiveListener is set.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;
import android.view.View;

final class YesClickListener implements View.OnClickListener {
    final DialogBuilder builder;

    YesClickListener(final DialogBuilder builder, final ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        builder.positiveListener.onClick(dialog,
                DialogInterface.BUTTON_POSITIVE);

    }

    private final ThemedDialog dialog;
}
