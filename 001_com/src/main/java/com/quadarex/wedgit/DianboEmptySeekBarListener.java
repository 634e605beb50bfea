/*
 * Seek-bar listener holding a DianboMediaControllerTV whose three callbacks all do nothing, so
 * when attached, moving the bar triggers no seek and no change to the controls.
 */
package com.quadarex.wedgit;

import android.widget.SeekBar;

final class DianboEmptySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final DianboMediaControllerTV controller;

    DianboEmptySeekBarListener(DianboMediaControllerTV dianboMediaControllerTV) {
        this.controller = dianboMediaControllerTV;
    }

    @Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
