/*
 * Base adapter for the wheel rows. Used directly, it binds a list of Map items to a
 * type_wheel_item layout, copying the value under keyNames[i] into the view with id viewIds[i].
 * The subclasses call the no-argument constructor and override getCount, getItem, getItemId and
 * getView. They rely on the protected padded, startIndex and endIndex fields, which they set to
 * centre fewer than seven items in seven rows.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

import java.util.List;
import java.util.Map;

public class WheelBaseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private String[] keyNames;
	private int[] viewIds;
	private int layoutRes;
	private Context context;
	private int itemWidth;
	private int itemHeight;
	View.OnKeyListener keyListener;
	protected boolean padded = false;
	protected int startIndex = 0;
	protected int endIndex = 0;

	public WheelBaseAdapter() {

	}

	public WheelBaseAdapter(Context context, List items, String[] keyNames,
			int[] viewIds, int itemWidth, int itemHeight, View.OnKeyListener keyListener) {
		this.context = context;
		this.items = items;

		inflater = LayoutInflater.from(context);

		this.keyNames = keyNames;
		this.viewIds = viewIds;
		layoutRes = R.layout.type_wheel_item;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.keyListener = keyListener;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (null == view) {
			view = inflater.inflate(layoutRes, null);
		}
		Map map = (Map) items.get(position);

		// keyNames must have at least as many entries as viewIds. A missing view id yields null,
		// which matches neither type test and is skipped.
		for (int i = 0, len = viewIds.length; i < len; i++) {
			View v = view.findViewById(viewIds[i]);
			Object obj = map.get(keyNames[i]);

			// A null value clears the text instead of showing "null".
			if (v instanceof TextView) {
				((TextView) v).setText(obj == null ? "" : obj.toString());
				((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale*30);
			} else if (v instanceof ImageView) {
				// A non-null value must be a Bitmap, or the cast throws. A null value hides the
				// image.
				if (obj != null)
					((ImageView) v).setImageBitmap((Bitmap) obj);
				else
					v.setVisibility(View.GONE);
			}
		}
		view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
		view.setTag(position);
		view.setFocusable(true);

		view.setOnKeyListener(this.keyListener);
		view.setOnClickListener(new WheelBaseClickListener(this));

		return view;
	}

}
