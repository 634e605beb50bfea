/*
 * Background task that shows placeholder text at once, then asks a playlist loader for the current
 * program using two string arguments. When done it shows the result, or a fallback string resource
 * if the result is empty, and then removes itself from the caller's task list, so that list tracks
 * only tasks still pending.
 */
package com.quadarex.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.playlist.LuaTvListLoader;

import java.util.ArrayList;
import java.util.HashMap;

public final class TextLoadTask extends AsyncTask
{
	private TextView textView;

	private Context context;

	private HashMap params;

	private ArrayList taskList;

	public TextLoadTask(final TextView textView, final String initText,
			final Context context, final HashMap params,
			final ArrayList taskList) {
		this.textView = textView;
		this.textView.setText(initText);
		this.context = context;
		this.params = params;
		this.taskList = taskList;
	}

	@Override
	protected final Object doInBackground(final Object... args) {
		// The argument array itself must be a String[] with at least two elements. The first and
		// second are passed to the loader constructor in that order.
		final String[] temp = (String[]) args;
		final LuaTvListLoader luaTvListLoader = new LuaTvListLoader(temp[0],
				context, temp[1]);
		return luaTvListLoader.getCurrentProgram(params);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final String text = (String) result;
		super.onPostExecute(text);
		// An empty result shows the string resource rather than leaving the view blank.
		if (text.equals("")) {
			textView.setText(context.getString(R.string.actual));
		} else {
			textView.setText(text);
		}
		taskList.remove(this);
	}
}
