/*
 * Feeds a file browser list from the owner dialog's entries list, building one row per entry with
 * an icon, a name and a folder marker. Every size is scaled from the screen dimensions against a
 * 1920 by 1080 reference. The adapter holds no data of its own, so the list shows whatever the
 * owner's entries hold when it redraws.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.model.FileEntry;
import com.quadarex.util.AliliveApplication;

/**
 * 文件列表adapter
 */
public final class FileListAdapter extends BaseAdapter {

	/**
	 * Source of the rows; getCount, getItem and getView all index into its entries list.
	 */
	final FileBrowserDialog owner;

	public FileListAdapter(FileBrowserDialog owner) {
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		return owner.entries.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.entries.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id changes when entries before it are added or
		// removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FileEntry data = (FileEntry) owner.entries.get(position);
		// A row is inflated only when no recycled view is given; the text and sizes below are set
		// on every call, so a reused row is refreshed.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) FileBrowserDialog.appContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.listview_file_item, null);
		}
		/* 文件图标 */
		ImageView icon = (ImageView) convertView.findViewById(R.id.file_icon);
		/* 文件名称 */
		TextView name = (TextView) convertView.findViewById(R.id.file_name);
		/* 文件夹图标 */
		ImageView path = (ImageView) convertView.findViewById(R.id.file_path);
		/* 为每个文件名称赋值 */
		name.setText(data.name);
		/* 文件名称字号 */
		name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25 * AliliveApplication.screenScale);
		/* 图标的布局参数 */
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon
				.getLayoutParams();
		/* 图标的宽 */
		params.width = (int) (AliliveApplication.screenWidth / 1920.0f * 135);
		/* 图标的高 */
		params.height = (int) (AliliveApplication.screenHeight / 1080.0f * 97);
		/* 图标的边距 */
		params.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 50);
		// Example at 1280 by 720: the icon is 1280/1920*135 = 90 px wide and 720/1080*97 = 64.67,
		// truncated to 64 px, high, with a 33 px left margin.
		icon.setLayoutParams(params);
		/* 文件名的布局参数 */
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) name
				.getLayoutParams();
		/* 文件名的宽 */
		params2.width = (int) (AliliveApplication.screenWidth / 1920.0f * 1250);
		/* 文件名的高 */
		params2.height = (int) (AliliveApplication.screenHeight / 1080.0f * 97);
		/* 文件名的边距 */
		params2.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 50);
		name.setLayoutParams(params2);
		/* 文件夹图标的布局参数 */
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) path
				.getLayoutParams();
		/* 文件夹图标的宽 */
		params3.width = (int) (AliliveApplication.screenWidth / 1920.0f * 21);
		/* 文件夹图标的高 */
		params3.height = (int) (AliliveApplication.screenHeight / 1080.0f * 34);
		/* 文件夹图标的边距 */
		params3.rightMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 60);
		path.setLayoutParams(params3);
		// Type 0 draws a file icon with the folder marker hidden, and type 1 a folder icon with
		// the marker shown; any other value changes neither the icon nor the marker.
		switch (data.type) {
		case 0:
			/* 文件的图标 */
			icon.setImageResource(R.drawable.file);
			/* 不显示文件夹图标 */
			path.setVisibility(View.GONE);
			break;
		case 1:
			/* 文件夹图标 */
			icon.setImageResource(R.drawable.floder);
			/* 显示文件夹图标 */
			path.setVisibility(View.VISIBLE);
			break;
		}
		/* 为每个文件Item设置布局参数 */
		convertView.setLayoutParams(new AbsListView.LayoutParams((int) (AliliveApplication.screenWidth / 1920.0f * 1500),
				(int) (AliliveApplication.screenHeight / 1080.0f * 180)));
		// The row was sized just above to 1500 by 180 px on a 1920 by 1080 screen, scaling
		// linearly on other screens.
		return convertView;
	}
}
