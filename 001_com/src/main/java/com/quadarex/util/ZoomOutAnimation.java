/*
 * Over 500 ms, stretches a view around its center while flattening it to a thin line, then narrows
 * that line to nothing. Fill-after keeps the final collapsed state.
 */
package com.quadarex.util;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ZoomOutAnimation extends Animation
{
	private int pivotX;
	private int pivotY;

	protected final void applyTransformation(float interpolatedTime, Transformation transformation)
	{
		Matrix matrix = transformation.getMatrix();
		// Before 0.8, width grows from 1 to 1.5 while height falls from 1.01 to 0.01; at 0.4 the
		// scales are 1.25 and 0.51.
		if (interpolatedTime < 0.8)
		{
			float scaleX = 1.0F + 0.625F * interpolatedTime;
			float scaleY = 1.0F - interpolatedTime / 0.8F + 0.01F;
			matrix.preScale(scaleX, scaleY, pivotX, pivotY);
		}
		else
		{
			// From 0.8 on, width falls linearly from 1.5 to 0 with height held at 0.01, so both
			// phases meet at 0.8.
			float scaleX = 7.5F * (1.0F - interpolatedTime);
			float scaleY = 0.01F;
			matrix.preScale(scaleX, scaleY, pivotX, pivotY);
		}
	}

	public final void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		setDuration(500L);
		setFillAfter(true);
		pivotX = width / 2;
		pivotY = height / 2;
		setInterpolator(new AccelerateDecelerateInterpolator());
	}
}
