/*
 * Rotates a view about its vertical axis through a fixed pivot over 800 ms. Each frame first
 * reports the interpolated time to an optional listener and then builds the matrix. The Camera is
 * created in initialize, so the framework must initialize the animation before applyTransformation
 * runs.
 */
package com.quadarex.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {

	@Override
	protected final void applyTransformation(final float interpolatedTime,
			final Transformation transformation) {
		if (listener != null) {
			listener.onProgress(interpolatedTime);
		}

		final float fromDegrees;
		final float toDegrees;

		if (forward) {
			fromDegrees = 0;
			toDegrees = 180;
		} else {
			if (!forward) {
				fromDegrees = 360;
				toDegrees = 180;
			} else {
				fromDegrees = 0;
				toDegrees = 0;
			}
		}

		// This is a linear interpolation: going forward runs from 0 to 180 degrees, so at time
		// 0.25 the angle is 45.
		float degrees = (toDegrees - fromDegrees) * interpolatedTime
				+ fromDegrees;

		Matrix matrix;

		// Past the midpoint the angle is shifted back by 180, so at time 0.75 the angle 135
		// becomes -45, and the second half runs from -90 back toward 0.
		if (interpolatedTime > 0.5F) {
			degrees -= 180;
		}

		final float depthZ = Math.abs(interpolatedTime - 0.5F);
		matrix = transformation.getMatrix();
		camera.save();

		camera.translate(0, 0, 0);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Translating to the centre before the rotation and back after it makes the rotation pivot
		// on (centerX, centerY) rather than on the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	private Camera camera;

	private final float centerX;

	private final float centerY;

	private final boolean forward;

	private ProgressListener listener;

	public FlipAnimation(final float centerX, final float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.forward = true;
		setDuration(800);
	}

	@Override
	public final void initialize(final int width, final int height,
			final int parentWidth, final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		this.camera = new Camera();
	}

	public final void setListener(final ProgressListener listener) {
		this.listener = listener;
	}
}
