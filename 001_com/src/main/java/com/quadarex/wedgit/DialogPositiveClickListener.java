/*
 * Forwards a view click to the builder's positiveListener with BUTTON_POSITIVE and the dialog it
 * was built for; build() attaches it only when that listener is set.
 */
package com.quadarex.wedgit;

import android.content.DialogInterface;
import android.view.View;

final class DialogPositiveClickListener implements View.OnClickListener {

    private final ThemedDialog dialog;
    final DialogBuilder builder;

    DialogPositiveClickListener(final DialogBuilder builder, final ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

    }

}
