/*
 * Slides the search keypad's hover highlight to each newly selected key over 200 ms. The last
 * selected key is kept in the dialog so that the next slide can start from it.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

final class CursorSelectionListener implements
		AdapterView.OnItemSelectedListener {
	final SearchDialog dialog;

	CursorSelectionListener(final SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		if (view != null) {
			// On the first selection the slide starts from offset zero; after that it starts at
			// the previous key's position.
			if (dialog.selectedView == null) {
				TranslateAnimation animation = new TranslateAnimation(
						0, view.getX(), 0, view.getY());
				// Fill-after keeps the hover view at the end offset once the animation finishes.
				animation.setFillAfter(true);
				animation.setDuration(200);
				dialog.hoverView.startAnimation(animation);
			} else {
				TranslateAnimation animation = new TranslateAnimation(
						dialog.selectedView.getX(), view.getX(),
						dialog.selectedView.getY(), view.getY());
				animation.setFillAfter(true);
				animation.setDuration(200);
				dialog.hoverView.startAnimation(animation);
			}
		}
		// Stored even when null, so a null view makes the next slide start from zero again.
		dialog.selectedView = view;
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> parent) {
	}
}
