/*
 * Shows an adapter's rows as a vertical wheel with one selected row. Rows are added lazily as the
 * selection nears the last loaded row. Each move changes selectedPosition, focuses that child, and
 * starts a 600 ms Scroller animation by the pixel delta, which computeScroll applies frame by
 * frame. When adapter.padded is set, the selection is kept between adapter.startIndex and
 * adapter.endIndex. The scroller is created only in the two-argument constructor, so the scrolling
 * methods need a view built from XML attributes.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quadarex.util.AliliveApplication;

public class WheelLinearLayout extends LinearLayout {
	WheelBaseAdapter adapter;
	private Scroller scroller;
	private int selectedPosition = 0;
	/**
	 * With 7 rows, visibleCount / 2 is 3: loading starts 3 rows before the last loaded one, and
	 * resetToCenter selects index 3.
	 */
	static int visibleCount = 7;
	/**
	 * Index of the last row added; each new row is inserted at this index after it is incremented.
	 */
	int loadedCount = 0;

	public WheelLinearLayout(Context context) {
		super(context);
	}

	public WheelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		setOrientation(VERTICAL);
	}

	public final int getSelectedPosition() {
		return selectedPosition;
	}

	public final void moveSelection(int delta) {
		if (delta > 0) {
			if (selectedPosition == loadedCount || adapter.padded
					&& selectedPosition >= adapter.endIndex) {
				return;
			}
			// With loadedCount 6 the threshold is 6 - 1 - 3 = 2, so moving down from row 2 adds
			// row 7.
			if (selectedPosition == loadedCount - 1 - visibleCount / 2
					&& loadedCount < adapter.getCount() - 1) {
				View view = adapter.getView(++loadedCount, null, null);
				String s = loadedCount + "";
				((ViewGroup) view)
						.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				addView(view, loadedCount);
			}
			selectedPosition++;
		} else {
			if (selectedPosition == 0 || adapter.padded
					&& selectedPosition <= adapter.startIndex) {
				return;
			}
			selectedPosition--;
		}
		String s = selectedPosition + "";
		getChildAt(selectedPosition).requestFocus();
		// Starting from the final position rather than the current one makes quick successive
		// moves add up instead of cutting short the running animation.
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0,
				delta, 600);
		invalidate();
	}

	public final void setAdapter(WheelBaseAdapter adapter) {
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(new WheelObserver(this));
		this.adapter.notifyDataSetChanged();
	}

	public final void resetToCenter() {
		scroller.setFinalY(0);
		selectedPosition = 3;
		View view = getChildAt(3);
		if (view != null)
			view.requestFocus();
	}

	public final void scrollByDistance(int delta) {
		// Each row height of delta (ITEM_HEIGHT scaled from a 1080 screen, as the controller's
		// itemHeight is) is one row. Integer division drops the remainder, so a delta under a row
		// moves the scroll without changing the selection.
		int deltaIndex = delta / (int) (AliliveApplication.screenHeight / 1080f * MediaControllerTV.ITEM_HEIGHT);
		if (delta > 0) {
			if (selectedPosition == loadedCount || adapter.padded
					&& selectedPosition >= adapter.endIndex) {
				return;
			}
			if (selectedPosition >= loadedCount - 1 - visibleCount / 2
					&& loadedCount < adapter.getCount() - 1) {
				// When the lazy-load threshold is reached or passed, this loop loads the remaining
				// rows in one go.
				for (int i = loadedCount; i < adapter.getCount() - 1; i++) {
					View view = adapter.getView(++loadedCount, null, null);
					((ViewGroup) view)
							.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					addView(view, loadedCount);
				}
			}
			// For example, with selection 2, deltaIndex 5 and unpadded loadedCount 6, the
			// selection becomes min(7, 6) = 6.
			selectedPosition = Math.min(selectedPosition + deltaIndex, adapter.padded ? adapter.endIndex : loadedCount);
		} else {
			if (selectedPosition == 0 || adapter.padded
					&& selectedPosition <= adapter.startIndex) {
				return;
			}
			selectedPosition = Math.max(selectedPosition + deltaIndex, adapter.padded ? adapter.startIndex : 0);
		}
		String s = selectedPosition + "";
		getChildAt(selectedPosition).requestFocus();
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0,
				delta, 600);
		invalidate();
	}

	public final void stopScroll() {
		scroller.setFinalY(0);
	}

	public final void scrollBy(int delta) {
		moveSelection(delta);
	}

	/** Back to the top after a new adapter: the old scroll offset no longer fits its rows. */
	public final void refresh() {
		stopScroll();
		scrollTo(0, 0);
	}

	public final void show() {
		clearAnimation();
		setVisibility(VISIBLE);
		refresh();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	public final void clearItems() {
		removeAllViews();
		// Posting defers WheelFillTask until after the current message on the thread that created
		// the Handler, so it runs after the views are removed.
		Handler mHandler = new Handler();
		WheelFillTask mTask = new WheelFillTask(this);
		mHandler.post(mTask);
	}
}
