/*
 * Supplies the rows of a seven-slot menu wheel, each showing an icon from imageIds beside a title
 * from items at the same index. With fewer than seven items it sets the inherited padded,
 * startIndex and endIndex fields so getCount reports 7 and the items sit between blank rows. With
 * no items at all, row 3 shows a placeholder title from R.string.actual instead. Item rows get the
 * shared key listener on the title, plus focus and click listeners.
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

public final class MenuWheelAdapter extends WheelBaseAdapter {
	private String[] items;
	private Context context;
	View.OnKeyListener keyListener;
	private int itemHeight;
	private int itemWidth;
	/**
	 * This array runs parallel to items: imageIds[i] is the icon for items[i], so it needs at
	 * least as many entries as items.
	 */
	private int[] imageIds;

	public MenuWheelAdapter(Context context,String[] items, int itemWidth,
			int itemHeight, int[] id, android.view.View.OnKeyListener keyListener) {
		this.items = items;
		this.context = context;
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
		imageIds = id;
		if (items.length < 7)
		{
			padded = true;
			// The offset uses length/2, so an odd count centres on row 3; e.g. 4 items give
			// startIndex 1 and endIndex 4, so rows 1 to 4 hold items.
			startIndex = (3 - items.length/2);
			endIndex = startIndex + items.length-1;
		}
		this.keyListener = keyListener;
	}

	@Override
	public final int getCount() {
		return padded?7:items.length;
	}

	@Override
	public final Object getItem(int position) {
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
			// An empty array gives startIndex 3 and endIndex 2, so no row falls in range. This
			// branch fills row 3 instead.
			if (items.length == 0)
			{
				if (position == 3)
				{
					// The placeholder row is always inflated afresh, even when a convertView is
					// supplied.
					view = LayoutInflater.from(context).inflate(
							R.layout.menu_wheel_item, null);
					final TextView title = (TextView) view
							.findViewById(R.id.menu_item_text);
					final ImageView image = (ImageView) view
							.findViewById(R.id.menu_item_image);
					image.setVisibility(View.GONE);
					title.setText(context.getString(R.string.actual));
					title.setFocusable(true);
					title.setOnFocusChangeListener(new MenuFocusListener(this));
					// The cast relies on the title sitting in a LinearLayout within
					// menu_wheel_item. The width scales 380 design pixels, so a 1280-pixel screen
					// gets 1280/1920*380 = 253.3, which gives 253.
					LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) title.getLayoutParams();
					textParams.width = (int) (AliliveApplication.screenWidth / 1920f * 380);
					title.setLayoutParams(textParams);
					title.setOnKeyListener(keyListener);
					// The placeholder hides both its icon and the program_item_line view, leaving
					// only the title.
					View line = view.findViewById(R.id.program_item_line);
					line.setVisibility(View.GONE);
					title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale*25);
				}
				else
				{
					view = new RelativeLayout(context);
				}
			}
			else if (position < startIndex || position > endIndex)
			{
				view = new RelativeLayout(context);
			}
			else
			{
				if (null == view) {
					view = LayoutInflater.from(context).inflate(
							R.layout.menu_wheel_item, null);
				}
				String title_str = items[position - startIndex];
				TextView title = (TextView) view.findViewById(R.id.menu_item_text);
				ImageView icon = (ImageView) view
						.findViewById(R.id.menu_item_image);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
				// Scales an 82-pixel square from a 1920x1080 design. On a 1280x720 screen both
				// sides come to 54.67, which truncates to 54.
				params.width = (int) (AliliveApplication.screenWidth / 1920f * 82);
				params.height = (int) (AliliveApplication.screenHeight / 1080f * 82);
				icon.setLayoutParams(params);
				icon.setImageResource(imageIds[position - startIndex]);
				title.setText(title_str);
				title.setFocusable(true);
				title.setOnFocusChangeListener(new MarqueeFocusListener(this));
				// The tags hold the index into items and imageIds, not the row position.
				title.setTag(position - startIndex);
				view.setTag(position - startIndex);
				title.setOnKeyListener(keyListener);
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale*25);
				title.setOnClickListener(new CenterKeyClickListener(this));
				view.setOnClickListener(new CenterKeyTapListener(this));
			}
			
		} else {
			if (null == view) {
				view = LayoutInflater.from(context).inflate(
						R.layout.menu_wheel_item, null);
			}
			
			String title_str = items[position];
			TextView title = (TextView) view.findViewById(R.id.menu_item_text);
			ImageView icon = (ImageView) view
					.findViewById(R.id.menu_item_image);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
			params.width = (int) (AliliveApplication.screenWidth / 1920f * 82);
			params.height = (int) (AliliveApplication.screenHeight / 1080f * 82);
			icon.setLayoutParams(params);
			icon.setImageResource(imageIds[position]);
			title.setText(title_str);
			title.setFocusable(true);
			title.setOnFocusChangeListener(new EllipsizeFocusListener(this));
			// Unpadded rows need no offset, so position indexes items and imageIds directly.
			title.setTag(position);
			title.setOnKeyListener(keyListener);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale*25);
			view.setTag(position);
			title.setOnClickListener(new EnterKeyListener(this));
			view.setOnClickListener(new SelectKeyListener(this));
			
		}

		// Blank and placeholder rows get the same fixed size as item rows, which keeps the wheel's
		// spacing even.
		view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
				itemHeight));
		return view;
	}
}
