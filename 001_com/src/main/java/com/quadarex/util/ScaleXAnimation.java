/*
 * Grows a view horizontally from zero to full width about its centre, using an
 * accelerate-decelerate curve set in initialize. The pivot is half the view's size, and the
 * integer division rounds down for odd sizes, so width 101 pivots at 50.
 */
package com.quadarex.util;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ScaleXAnimation extends Animation {

	@Override
	protected final void applyTransformation(float frac, final Transformation trans) {
		final Matrix m = trans.getMatrix();
		m.preScale(frac, 1, this.centerX, this.centerY);
	}

	private int centerX;
	private int centerY;

	@Override
	public final void initialize(final int w, final int h, final int parentWidth, final int parentHeight) {
		super.initialize(w, h, parentWidth, parentHeight);
		this.centerX = w / 2;
		this.centerY = h / 2;
		setInterpolator(new AccelerateDecelerateInterpolator());
	}
}
