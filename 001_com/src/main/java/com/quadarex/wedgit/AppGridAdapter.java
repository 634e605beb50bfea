/*
 * Supplies the cells of an app grid, each showing one AppInfo's icon and name, with sizes scaled
 * from a 1920×1080 layout to the current screen. The owning AppPageAdapter provides the context
 * used for inflation, the image cache that loads icons by URL, and the one background drawable
 * that every cell gets.
 */
package com.quadarex.wedgit;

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
import com.quadarex.model.AppInfo;
import com.quadarex.util.AliliveApplication;

import java.util.List;

// Gridview的Adapter
public final class AppGridAdapter extends BaseAdapter {

	/**
	 * Raw list. getView casts each element to AppInfo, so an element of any other type fails there
	 * with a ClassCastException.
	 */
	private List items; // items是AppInfo的集合对象
	private int itemHeight;
	private int itemWidth;

	final AppPageAdapter owner;

	public AppGridAdapter(AppPageAdapter owner, List dataItems, int itemWidth, int itemHeight) {
		this.owner = owner;
		this.items = dataItems;
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {

		// Only a null view is inflated; a recycled cell keeps its views, and the icon, sizes and
		// name below are set again on every call, so it shows the new entry.
		if (view == null) {
			view = LayoutInflater.from(this.owner.context).inflate(
					R.layout.app_grid_item, null); // app_grid_item.xml
		}
		AppInfo appInfo = (AppInfo) this.items.get(position); // 当前位置的AppInfo
		// 图标
		ImageView iconImageView = (ImageView) view
				.findViewById(R.id.grid_item_icon);
		owner.imageCache.loadImage(appInfo.iconUrl, iconImageView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImageView
				.getLayoutParams();
		// Example: on a 1280×720 screen, 1280/1920*128 ≈ 85.3 truncates to an 85-pixel width, and
		// 720/1080*128 gives an 85-pixel height.
		params.width = (int) (AliliveApplication.screenWidth / 1920.0F * 128);
		params.height = (int) (AliliveApplication.screenHeight / 1080.0F * 128);
		params.topMargin = (int) (AliliveApplication.screenHeight / 1080.0F * 30);
		iconImageView.setLayoutParams(params);
		
		// app 名称
		TextView nameTextView = (TextView) view.findViewById(R.id.grid_item_name);
		params = (RelativeLayout.LayoutParams) nameTextView.getLayoutParams();
		params.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0F
				* 20);
		params.width = (int) (AliliveApplication.screenWidth / 1920.0F * 300);
		nameTextView.setLayoutParams(params);
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.0F
				* AliliveApplication.screenScale);
		// The cell size comes from the dimensions the owner passed in, not from the layout file.
		view.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth,
				this.itemHeight));
		view.setBackgroundDrawable(this.owner.background);
		nameTextView.setText(appInfo.name);
		return view;
	}

}
