/*
 * Draws one line of text itself and slides it leftward across the view while running, redrawing
 * every frame through invalidate. setContent must come before startScroll, because it sets the
 * paint, text width and positions that onDraw uses. After each complete pass, the handler given to
 * setScrollHandler gets message 71.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadarex.util.AliliveApplication;

public class AutoScrollTextView extends TextView {
	private Handler	scrollHandler;
	private float	textWidth	= 0.0F;
	private float	viewWidth	= 0.0F;
	private float	scrollX		= 0.0F;
	private float	baselineY	= 0.0F;
	private float	startX		= 0.0F;
	private float	endX		= 15.0F;
	private boolean	running		= false;
	private Paint	paint		= null;
	private String	text		= "";

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void startScroll() {
		running = true;
		invalidate();
	}

	public final void setScrollHandler(Handler handler) {
		scrollHandler = handler;
	}

	public final void setContent(WindowManager wm, String text) {
		paint = getPaint();
		this.text = text;
		textWidth = paint.measureText(text);
		viewWidth = getWidth();
		// Before layout getWidth returns 0, so the screen width is used instead, but only when wm
		// is non-null.
		if (viewWidth == 0.0F && wm != null) {
			viewWidth = AliliveApplication.screenWidth;
		}
		// The text is drawn at x = startX - scrollX, so scrollX = textWidth puts it at the right
		// edge (x = viewWidth), and it has fully left at scrollX = endX, where x = -textWidth.
		scrollX = textWidth;
		startX = viewWidth + textWidth;
		endX = viewWidth + textWidth * 2.0F;
		// The baseline is 115 px on a 1080-high screen, about 76.7 px on a 720-high one.
		baselineY = AliliveApplication.screenHeight / 1080.0F * 115.0F;
	}

	public final void stopScroll() {
		running = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (running) {
			paint.setARGB(255, 200, 200, 200);
			canvas.drawText(text, startX - scrollX, baselineY, paint);
			// The step is 3 px per frame at 1280 width and 4.5 px at 1920.
			scrollX += AliliveApplication.screenWidth / 1280.0F * 3.0F;
			if (scrollX >= endX) {
				scrollX = startX - viewWidth;
				if (scrollHandler != null) {
					// one full pass finished
					scrollHandler.sendEmptyMessage(71);
				}
			}
			invalidate();
		}
		super.onDraw(canvas);
	}
}
