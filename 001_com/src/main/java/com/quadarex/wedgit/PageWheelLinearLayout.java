/*
 * Shows a window of visibleCount adapter views in a vertical LinearLayout, pages through them with
 * a Scroller, and keeps focus on the child at position. setAdapter must come before scrollPage; it
 * registers a PageWheelObserver and notifies at once. reload clears the children and posts a
 * PageWheelFillTask, and computeScroll moves the content each frame until the Scroller finishes.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class PageWheelLinearLayout extends LinearLayout {
	static int		 visibleCount	= 5;
	private Scroller scroller;
	private int		 position		= 0;
	int				 firstIndex		= 0;
	AppPageAdapter	 adapter;

	public PageWheelLinearLayout(Context context) {
		super(context);
	}

	public PageWheelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		setOrientation(VERTICAL);
	}

	public final void reload() {
		removeAllViews();
		Handler handler = new Handler();
		Runnable run = new PageWheelFillTask(this);
		handler.post(run);
	}

	/**
	 * y > 0 moves down. When position equals firstIndex / 2 and items remain, the top child is
	 * dropped and the next item appended, and the scroll starts y back from the final offset, so
	 * content slides while the offset stays put. Otherwise position steps and the offset changes
	 * by y. Example: firstIndex 4, position 2 appends item 5.
	 */
	public final void scrollPage(int y) {
		if (y > 0) {
			if (firstIndex == adapter.getCount() - 1 && (position == visibleCount || position == firstIndex)) {
				return;
			}
			if (position == firstIndex / 2) {
				if (adapter.getCount() > firstIndex + 1) {
					removeViewAt(0);
					addView(adapter.getView(++firstIndex, null, null), visibleCount - 1);
					scroller.startScroll(scroller.getFinalX(), scroller.getFinalY() - y, 0, y, 1000);
				} else {
					position++;
					scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, y, 1000);
				}
			} else {
				position++;
				scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, y, 1000);
			}
		} else {
			if (position == 0) {
				return;
			}
			// Upward mirror: with firstIndex above 4, the bottom child is removed and item
			// firstIndex - visibleCount goes on top, so firstIndex 6 inserts item 1 and becomes 5.
			if (position == firstIndex / 2) {
				if (firstIndex > visibleCount - 1) {
					removeViewAt(visibleCount - 1);
					addView(adapter.getView(firstIndex - visibleCount, null, null), 0);
					firstIndex--;
					scroller.startScroll(scroller.getFinalX(), scroller.getFinalY() - y, 0, y, 1000);
				} else {
					position--;
					scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, y, 1000);
				}
			} else {
				position--;
				scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, y, 1000);
			}
		}
		getChildAt(position).requestFocus();
		invalidate();
	}

	public final void setAdapter(AppPageAdapter adapter) {
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(new PageWheelObserver(this));
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
}
