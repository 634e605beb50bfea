/*
 * Callback that receives each frame's interpolated time, as FlipAnimation reports it.
 */
package com.quadarex.util;

public interface ProgressListener {
	public void onProgress(float f);
}
