/*
 * Handles presses on the search keypad. Position 7 deletes the last character, position 11 starts
 * a background search, and any other key appends its string to the input.
 */
package com.quadarex.wedgit;

import android.view.View;
import android.widget.AdapterView;

import com.quadarex.R;

final class KeypadClickListener implements AdapterView.OnItemClickListener {
	final SearchDialog dialog;

	KeypadClickListener(final SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// An earlier result message is cleared before the key is acted on.
		if (!dialog.resultText.getText().equals("")) {
			dialog.resultText.setText("");
		}
		String searchText = dialog.searchInput.getText() + "";
		if (position == 7) {
			if (searchText.length() > 0) {
				searchText = searchText.substring(0, searchText.length() - 1);
				dialog.searchInput.setText(searchText);
			}
		} else if (position == 11) {
			dialog.resultText.setText(dialog.context
					.getString(R.string.searching));
			// The search runs off the UI thread; SearchTask reports back through the dialog's
			// resultHandler.
			new Thread(new SearchTask(this)).start();
		} else
			dialog.searchInput.setText(searchText + dialog.keys[position]);
	}
}
