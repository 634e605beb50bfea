/*
 * Supplies the search keypad grid with one TextView per string in the dialog's keys array. Each
 * key is sized against a 1920 by 1080 reference and shown as centred white text.
 */
package com.quadarex.wedgit;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.util.AliliveApplication;

final class KeypadAdapter extends BaseAdapter {
	final SearchDialog dialog;

	KeypadAdapter(final SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final int getCount() {
		// keys is loaded in onCreate before this adapter is attached, so it is set by the time the
		// grid asks.
		return dialog.keys.length;
	}

	@Override
	public final Object getItem(final int position) {
		return dialog.keys[position];
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = null;
		// New key views are created only when no recycled view is given; the text, colour, gravity
		// and size are reapplied every time.
		if (convertView == null) {
			view = new TextView(dialog.context);
			((TextView) view).setBackgroundResource(R.drawable.keypad_normal);
			view.setLayoutParams(new AbsListView.LayoutParams(
					(int) (AliliveApplication.screenWidth / 1920.0f * 137),
					(int) (AliliveApplication.screenHeight / 1080.0f * 117)));
		} else
			view = convertView;
		((TextView) view).setText(dialog.keys[position]);
		((TextView) view).setTextColor(Color.WHITE);
		((TextView) view).setGravity(Gravity.CENTER);
		// Positions 7 and 11 are the delete and search keys that KeypadClickListener handles,
		// drawn at 29 instead of 35 scaled dip.
		if (position == 7 || position == 11)
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29 * AliliveApplication.screenScale);
		else
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35 * AliliveApplication.screenScale);
		return view;
	}
}
