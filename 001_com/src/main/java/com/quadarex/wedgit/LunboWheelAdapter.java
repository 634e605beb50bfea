/*
 * Supplies the rows of a seven-slot wheel of BannerItem entries, each row showing a zero-padded
 * number and a title. The constructor copies the given list. When the list holds fewer than seven
 * entries, it sets the inherited padded, startIndex and endIndex fields so getCount reports 7 and
 * the entries sit centred between blank rows. getView subtracts startIndex to find the entry for a
 * padded row, attaches the shared key listener to the title, and installs click listeners that
 * forward clicks to that same key listener.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.model.BannerItem;
import com.quadarex.util.AliliveApplication;

import java.util.ArrayList;
import java.util.List;

public final class LunboWheelAdapter extends WheelBaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * This holds a copy of the constructor's list, so later changes to the caller's list are not
	 * seen here.
	 */
	private List items = new ArrayList();
	private Context context;
	/**
	 * The click listeners read this field through their LunboWheelAdapter reference, and it hides
	 * WheelBaseAdapter's field of the same name.
	 */
	View.OnKeyListener keyListener;
	private int itemHeight;
	private Typeface typeface;
	private int itemWidth;

	public LunboWheelAdapter(Context context,List mitems, int itemWidth,
			int itemHeight, android.view.View.OnKeyListener keyListener) {
		items.clear();
		items.addAll(mitems);
		inflater = LayoutInflater.from(context);
		
		this.context = context;
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
		this.keyListener = keyListener;
		
		if (mitems.size() < 7)
		{
			padded = true;
			// For example, 5 entries give (5-1)/2 = 2, so startIndex is 1 and endIndex is 5,
			// filling rows 1 to 5 around row 3.
			startIndex = (3 - (mitems.size()-1)/2);
			endIndex = startIndex + mitems.size()-1;
		}
	}

	@Override
	public final int getCount() {
		return padded?7:items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		if (padded)
		{
			if (position < startIndex || position > endIndex)
			{
				view = new RelativeLayout(context);
			}
			else
			{
				if (null == convertView) {
					view = inflater.inflate(R.layout.lunbo_wheel_item,
							null);
				}
				else
				{
					view = convertView;
				}
				final BannerItem item = (BannerItem) items.get(position - startIndex);
				final TextView id = (TextView) view.findViewById(R.id.lunbo_item_id);
				final TextView name = (TextView) view.findViewById(R.id.lunbo_item_name);
				name.setFocusable(true);
				name.setTag(position - startIndex);
				name.setOnFocusChangeListener(new LunboActiveFocusListener(this));
				name.setOnKeyListener(keyListener);
				final RelativeLayout.LayoutParams idlayoutParams = (RelativeLayout.LayoutParams) id.getLayoutParams();
				// Margins are scaled from a 1080-pixel design height. On a 720-pixel screen,
				// 720/1080*35 = 23.3, which gives 23.
				idlayoutParams.bottomMargin = (int) (AliliveApplication.screenHeight/1080f*35);
				id.setLayoutParams(idlayoutParams);
				final RelativeLayout.LayoutParams namelayoutParams = (RelativeLayout.LayoutParams) name.getLayoutParams();
				namelayoutParams.bottomMargin = (int) (AliliveApplication.screenHeight/1080f*33);
				name.setLayoutParams(namelayoutParams);
				// item.number must parse as a decimal int; otherwise parseInt throws
				// NumberFormatException and the row is not built.
				final int intid = Integer.parseInt(item.number);
					// Pads the number to three digits between spaces: 7 shows as " 007 ", 42 as "
					// 042 " and 123 as " 123 ".
					if ((intid >= 0) && (intid < 10))
					{
						id.setText(" 00" + intid + " ");
					}
					else if (intid < 100)
					{
						id.setText(" 0" + intid + " ");
					}
					else
					{
						id.setText(" " + intid + " ");
					}
					name.setText(item.title);
					name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale*25);
					name.setOnClickListener(new LunboActiveNameClickListener(this));
					view.setOnClickListener(new LunboActiveRowClickListener(this));
					
					id.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale*25);
				// The tag holds the index into items, not the row position.
				view.setTag(position - startIndex);
				id.setTypeface(typeface);
			}
			
		}
		else
		{
			if (null == convertView) {
				view = inflater.inflate(R.layout.lunbo_wheel_item,
						null);
			}
			else
			{
				view = convertView;
			}
			
			final BannerItem item = (BannerItem) items.get(position);
			final TextView id = (TextView) view.findViewById(R.id.lunbo_item_id);
			final TextView name = (TextView) view.findViewById(R.id.lunbo_item_name);
			name.setFocusable(true);
			// In the unpadded case position is already the index into items, so it is used as the
			// tag directly.
			name.setTag(position);
			name.setOnFocusChangeListener(new LunboNameFocusListener(this));
			name.setOnKeyListener(keyListener);
			final RelativeLayout.LayoutParams idlayoutParams = (RelativeLayout.LayoutParams) id.getLayoutParams();
			idlayoutParams.bottomMargin = (int) (AliliveApplication.screenHeight/1080f*35);
			id.setLayoutParams(idlayoutParams);
			final RelativeLayout.LayoutParams namelayoutParams = (RelativeLayout.LayoutParams) name.getLayoutParams();
			namelayoutParams.bottomMargin = (int) (AliliveApplication.screenHeight/1080f*33);
			name.setLayoutParams(namelayoutParams);
			final int intid = Integer.parseInt(item.number);
				
				if ((intid >= 0) && (intid < 10))
				{
					id.setText(" 00" + intid + " ");
				}
				else if (intid < 100)
				{
					id.setText(" 0" + intid + " ");
				}
				else
				{
					id.setText(" " + intid + " ");
				}
				id.setTypeface(typeface);
				name.setText(item.title);
				name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale*25);
				id.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale*25);
				name.setOnClickListener(new LunboNameClickListener(this));
				view.setOnClickListener(new LunboRowClickListener(this));
				view.setTag(position);
		}
		
		// Every row, blank ones included, gets the same fixed size, which keeps the entries
		// centred.
		view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
		return view;
	}
}
