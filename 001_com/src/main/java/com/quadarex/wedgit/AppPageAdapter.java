/*
 * Splits a flat app list into screens of 15 tiles, 5 columns by 3 rows, each shown as a
 * full-screen GridView backed by an AppGridAdapter over that page's slice. Every page grid gets
 * the caller's focus and selection listeners plus an AppLaunchClickListener. Each grid also
 * carries its page number as its tag, so the click listener can map a tile back to the full list.
 * Sizes and spacing are scaled from a 1920×1080 layout to the current screen.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadarex.R;
import com.quadarex.cache.DiskCache;
import com.quadarex.cache.ImageLoader;
import com.quadarex.helper.MediaUtils;
import com.quadarex.util.AliliveApplication;

import java.util.List;

public final class AppPageAdapter extends BaseAdapter {
	BitmapDrawable background;
	Context context;
	protected boolean enabled = false;
	private View.OnFocusChangeListener focusListener;

	ImageLoader imageCache;
	/**
	 * Holds the whole app list; the click listener indexes into it directly, so it must keep the
	 * order used to build the pages.
	 */
	List items;
	private LayoutInflater inflater;
	private AdapterView.OnItemSelectedListener itemSelectedListener;

	protected int offset = 0;
	protected int selectedPage = 0;

	public AppPageAdapter() {
	}

	public AppPageAdapter(Context context, List apps, View.OnFocusChangeListener focusListener,
			AdapterView.OnItemSelectedListener itemSelectedListener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = apps;
		this.focusListener = focusListener;
		this.itemSelectedListener = itemSelectedListener;

		background = new BitmapDrawable(MediaUtils.decodeRawBitmap(context, R.drawable.grid_item_bg));

		// The icon loader decodes to 128 px scaled per axis, e.g. 85×85 on a 1280×720 screen, and
		// reads through a disk cache that is opened before it is attached.
		DiskCache diskCache = new DiskCache(context, "alilive_recommend_tvIcons");
		diskCache.open(context);
		imageCache = new ImageLoader(context, (int) (AliliveApplication.screenWidth / 1920.0f * 128),
				(int) (AliliveApplication.screenHeight / 1080.0f * 128));
		imageCache.initialize();
		imageCache.setDiskCache(diskCache);
	}

	/**
	 * The page count rounds up: 31 apps give 3 pages, 30 give 2, and an empty list gives none.
	 */
	@Override
	public final int getCount() {
		int count = items.size();
		if (count % 15 == 0)
			return count / 15;
		return count / 15 + 1;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the page index itself rather than an app.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = inflater.inflate(R.layout.app_page_wheel_item, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(AliliveApplication.screenWidth,
				AliliveApplication.screenHeight));

		GridView gridView = (GridView) view.findViewById(R.id.app_item_gridview);

		// Negative spacing pulls the columns closer together: -50 at 1920 wide, and -33 at 1280.
		int horizontalSpacing = (int) -(AliliveApplication.screenWidth / 1920.0f * 50);
		gridView.setHorizontalSpacing(horizontalSpacing);

		int verticalSpacing = (int) (AliliveApplication.screenHeight / 1080.0f * 30);
		gridView.setVerticalSpacing(verticalSpacing);
		int numberInPage = 3 * 5;
		int columnNumber = 5;
		gridView.setNumColumns(columnNumber);

		// These are the page slice bounds: on page 2 of 31 apps, 30 to 45 is clipped to 30 to 31,
		// which is one tile.
		int index = position * numberInPage;
		int endIndex = (position + 1) * numberInPage;
		if (endIndex > items.size())
			endIndex = items.size();
		List gridItemList = items.subList(index, endIndex);
		AppGridAdapter adapter = new AppGridAdapter(this, gridItemList,
				(int) (AliliveApplication.screenWidth / 1920.0f * 349),
				(int) (AliliveApplication.screenHeight / 1080.0f * 223));
		gridView.setAdapter(adapter);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView
				.getLayoutParams();
		params.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 60);
		params.topMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 206);
		gridView.setLayoutParams(params);

		gridView.setOnItemSelectedListener(itemSelectedListener);
		gridView.setTag(Integer.valueOf(position));
		gridView.setOnFocusChangeListener(focusListener);
		// A transparent selector hides the grid's default selection highlight.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setNextFocusRightId(gridView.getId());
		gridView.setOnItemClickListener(new AppLaunchClickListener(this));
		return view;
	}
}
