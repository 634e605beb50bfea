/*
 * Supplies the rows of a seven-slot wheel of text items, each with an optional selected or
 * unselected marker image. With fewer than seven items it sets the inherited padded, startIndex
 * and endIndex fields: getCount reports 7, rows outside startIndex to endIndex become empty
 * layouts, and item rows subtract startIndex to find their item. Item rows get the shared key
 * listener plus focus and click listeners, and the click listeners forward clicks to that same key
 * listener.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

public final class FunWheelAdapter extends WheelBaseAdapter {
	private String[] items;
	private Context context;
	/**
	 * The click listeners read this field through their FunWheelAdapter reference, and it hides
	 * the keyListener of the same name in WheelBaseAdapter.
	 */
	View.OnKeyListener keyListener;
	private int itemHeight;
	private int itemWidth;
	/**
	 * An index into items, not a row position, for the entry that gets the selected marker.
	 */
	private int selectedPosition;
	/**
	 * Set from the isPlaying argument. When it is false the marker image is hidden and the text is
	 * centred.
	 */
	private boolean showImages;
	public FunWheelAdapter(Context context,String[] items, int itemWidth,
			int itemHeight, int selectedPosition, boolean isPlaying, android.view.View.OnKeyListener keyListener) {
		this.items = items;
		this.context  = context;
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
		if (items.length < 7)
		{
			padded = true;
			// Integer division centres the items on row 3. For example, 4 items give (4-1)/2 = 1,
			// so startIndex is 2 and endIndex is 5. An empty array gives startIndex 3 and endIndex
			// 2, so every row is blank.
			startIndex = (3 - (items.length-1)/2);
			endIndex = startIndex + items.length-1;
		}
		this.selectedPosition = selectedPosition;
		showImages = isPlaying;
		this.keyListener = keyListener;
	}
	@Override
	public final int getCount() {
		return padded?7:items.length;
	}

	@Override
	public final Object getItem(int position) {
		// A padded row position is shifted back by startIndex, as in getView.
		return items[padded ? position - startIndex : position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (padded)
		{
			// Rows outside the item range get a fresh empty layout. It still receives the fixed
			// row size at the end of the method, so the items stay centred.
			if (position < startIndex || position > endIndex)
			{
				view = new RelativeLayout(context);
			}
			else
			{
				if (null == view) {
					view = LayoutInflater.from(context).inflate(
							R.layout.fun_wheel_item, null);
				}
				String item = items[position - startIndex];
				TextView tv = (TextView) view.findViewById(R.id.fun_item_text);
				ImageView image = (ImageView) view
						.findViewById(R.id.fun_item_image);
				if (showImages) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
					// Sizes are scaled from a 1920x1080 design. On a 1280x720 screen the width is
					// 1280/1920*36 = 24 and the height is 720/1080*37 = 24.67, which truncates to
					// 24.
					params.width = (int) (AliliveApplication.screenWidth / 1920f * 36);
					params.height = (int) (AliliveApplication.screenHeight / 1080f * 37);
					params.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 26);
					params.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
					image.setLayoutParams(params);
					// This compares the item index, not the row position, with selectedPosition.
					if (position - startIndex == selectedPosition) {
						image.setImageResource(R.drawable.fun_select);
					} else {
						image.setImageResource(R.drawable.fun_noselect);
					}

				} else {
					image.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
					// -1 is RelativeLayout.TRUE, so the text is centred horizontally in place of
					// the hidden image.
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
					tv.setLayoutParams(params);
				}
				tv.setText(item);
				// Both tags hold the index into items, so code that reads them needs no startIndex
				// correction.
				tv.setTag(position - startIndex);
				tv.setOnKeyListener(keyListener);
				tv.setOnFocusChangeListener(new FunWheelActiveFocusListener(this));
				view.setTag(position - startIndex);
				tv.setFocusable(true);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale*25);
				tv.setOnClickListener(new FunWheelActiveTextClickListener(this));
				view.setOnClickListener(new FunWheelActiveRowClickListener(this));
			}
			
		} else {
			if (null == view) {
				view = LayoutInflater.from(context).inflate(
						R.layout.fun_wheel_item, null);
			}

			final String item = items[position];
			final TextView tv = (TextView) view.findViewById(R.id.fun_item_text);
			final ImageView image = (ImageView) view
					.findViewById(R.id.fun_item_image);
			if (showImages) {
				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
				params.width = (int) (AliliveApplication.screenWidth / 1920f * 36);
				params.height = (int) (AliliveApplication.screenHeight / 1080f * 37);
				params.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 26);
				params.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
				image.setLayoutParams(params);

			} else {
				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				tv.setLayoutParams(params);
				image.setVisibility(View.GONE);
			}
			tv.setText(item);
			// Unpadded rows have no offset, so position itself is compared. The marker is set even
			// when the image is hidden.
			if (position == selectedPosition) {
				image.setImageResource(R.drawable.fun_select);
			} else {
				image.setImageResource(R.drawable.fun_noselect);
			}

			tv.setFocusable(true);
			tv.setTag(position);
			view.setTag(position);
			tv.setOnKeyListener(keyListener);
			tv.setOnFocusChangeListener(new FunWheelFocusListener(this));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale*25);
			tv.setOnClickListener(new FunWheelTextClickListener(this));
			view.setOnClickListener(new FunWheelRowClickListener(this));
		}

		// Every row, blank or not, gets the same fixed width and height.
		view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
				itemHeight));

		return view;
	}
	
	
}
