/*
 * Squeezes a view horizontally from full width to nothing toward its left edge while keeping its
 * height, on an accelerate-decelerate curve.
 */
package com.quadarex.util;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ViewShrinkAnimation  extends Animation
{
	private int pivotY;
	private int viewWidth;

	protected final void applyTransformation(float interpolatedTime, Transformation transformation)
	{
		float percent = 1.0F - interpolatedTime;
		Matrix matrix = transformation.getMatrix();
		// A pivot x of 0 keeps the left edge fixed; at interpolated time 0.25 the width scale is
		// 0.75, and at 1.0 it is 0.
		matrix.preScale(percent, 1.0F, 0.0F, pivotY);
	}

	public final void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		viewWidth = width;
		pivotY = height / 2;
		setInterpolator(new AccelerateDecelerateInterpolator());
	}
}
