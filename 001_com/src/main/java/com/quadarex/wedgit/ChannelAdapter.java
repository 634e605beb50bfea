/*
 * Supplies the rows of a channel wheel. Each row shows a zero-padded channel number, the channel
 * name and the program on air, taken from a shared cache of soft-referenced schedules or fetched
 * by a TextLoadTask when absent. Lists shorter than seven are laid into a fixed seven-slot wheel,
 * with blank views around them so the real rows sit in the middle. The caller owns programCache
 * and loadTasks, and every started task is added to loadTasks. Key presses on a row's name go to
 * the caller's key listener, and each row is sized to the given item width and height.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;
import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ProgramItem;
import com.quadarex.model.ProgramSchedule;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.TextLoadTask;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class ChannelAdapter extends WheelBaseAdapter {
	private Typeface typeface;

	/**
	 * The constructors copy the caller's list into this one, so later additions to the caller's
	 * list do not change the rows.
	 */
	private List items = new ArrayList();

	private Context context;
	private LayoutInflater inflater;
	/**
	 * This pixel size is applied to every row at the end of getView.
	 */
	private int itemHeight;
	private int itemWidth;
	View.OnKeyListener keyListener;
	private View.OnLongClickListener longClickListener;
	/**
	 * A caller-owned list that receives each TextLoadTask as it starts.
	 */
	private ArrayList loadTasks;
	private boolean newestMode = false;
	/**
	 * Maps a channel id to a SoftReference holding its ProgramSchedule; the constructors replace
	 * this empty map with the caller's, so schedules are shared with it.
	 */
	private HashMap programCache = new HashMap();

	private String pageMode = ""; // "record" hides the program line and the icon

	public ChannelAdapter(Context context, List items, int itemWidth, int itemHeight,
			View.OnKeyListener keyListener, HashMap programCache,
			View.OnLongClickListener longClickListener, ArrayList loadTasks) {
		this.items.clear();
		this.items.addAll(items);
		inflater = LayoutInflater.from(context);
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
		this.context = context;
		this.keyListener = keyListener;
		this.programCache = programCache;
		this.longClickListener = longClickListener;
		// Short lists are centered in seven slots: 3 channels give slots 2 to 4, and 6 give slots
		// 1 to 6. An empty list gives startIndex 3 and endIndex 2, because -1/2 is 0 in integer
		// division.
		if (items.size() < 7) {
			this.padded = true;
			this.startIndex = 3 - (items.size() - 1) / 2;
			this.endIndex = this.startIndex + (items.size() - 1);
		}
		this.loadTasks = loadTasks;
	}

	/**
	 * Same as the first constructor, plus a pageMode.
	 */
	public ChannelAdapter(Context context, List items, int itemWidth, int itemHeight,
			View.OnKeyListener keyListener, HashMap programCache,
			View.OnLongClickListener longClickListener, ArrayList loadTasks, String pageMode) {
		this.items.clear();
		this.items.addAll(items);
		inflater = LayoutInflater.from(context);
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
		this.context = context;
		this.keyListener = keyListener;
		this.programCache = programCache;
		this.longClickListener = longClickListener;
		this.pageMode = pageMode;
		if (items.size() < 7) {
			this.padded = true;
			this.startIndex = 3 - (items.size() - 1) / 2;
			this.endIndex = this.startIndex + (items.size() - 1);
		}
		this.loadTasks = loadTasks;
	}

	/**
	 * Once set, rows show the newest icon and the channel's own title instead of a schedule
	 * lookup, and no load tasks are started.
	 */
	public final void setNewestMode() {
		this.newestMode = true;
	}

	/**
	 * A variant without a long-click listener; pageMode stays empty, so the program line and icon
	 * are shown.
	 */
	public ChannelAdapter(Context context, List items, int itemWidth, int itemHeight,
			View.OnKeyListener keyListener, HashMap programCache, ArrayList loadTasks) {
		this.items.clear();
		this.items.addAll(items);
		inflater = LayoutInflater.from(context);
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
		this.context = context;
		this.keyListener = keyListener;
		this.programCache = programCache;
		if (items.size() < 7) {
			this.padded = true;
			this.startIndex = 3 - (items.size() - 1) / 2;
			this.endIndex = this.startIndex + (items.size() - 1);
		}
		this.loadTasks = loadTasks;
	}

	@Override
	public final int getCount() {
		// A padded wheel always reports seven slots, including the blank ones.
		if (this.padded) {
			return 7;
		}
		return items.size();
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
	public final View getView(int index, View view, ViewGroup parent) {
		// Padded mode maps wheel slots to list entries through startIndex, while unpadded mode
		// uses the position as the list index.
		if (padded) {
			// With no channels, only the center slot gets a row, showing the no-channel message. A
			// fresh view is inflated each time, and all other slots are empty layouts.
			if (items.size() == 0) {
				if (index == startIndex) {
					view = inflater.inflate(R.layout.channel_wheel_item, null);
					TextView channelName = (TextView) view.findViewById(R.id.channel_item_name);
					channelName.setFocusable(true);
					channelName.setText(context.getString(R.string.no_channel));
					LinearLayout.LayoutParams params;
					// The no-channel row is tagged with its slot, 3, since there is no list index.
					channelName.setTag(Integer.valueOf(startIndex));
					channelName.setOnFocusChangeListener(new TitleMarqueeFocusListener(this));
					RelativeLayout rl = (RelativeLayout) view
							.findViewById(R.id.channel_item_relative1);
					params = (LinearLayout.LayoutParams) rl.getLayoutParams();
					params.height = (int) (AliliveApplication.screenHeight / 1080.0f * 100);
					rl.setLayoutParams(params);
					ImageView channelImage = (ImageView) view.findViewById(R.id.channel_item_image);
					channelImage.setVisibility(View.GONE);
					channelName.setOnKeyListener(keyListener);
					// The name sits at the bottom center of the 100-pixel row (at 1080 tall),
					// since the icon is gone.
					channelName.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					channelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							27.0f * AliliveApplication.screenScale);
				} else {
					view = new RelativeLayout(context);
				}
			} else if (index < startIndex || index > endIndex) {
				// Slots outside startIndex..endIndex are blank placeholders that keep the real
				// rows centered.
				view = new RelativeLayout(context);
			} else {
				if (view == null) {
					view = inflater.inflate(R.layout.channel_wheel_item, null);
				}
				// Converts a slot to a list index: with 3 channels startIndex is 2, so slot 4
				// shows item 2.
				ChannelInfo channel = (ChannelInfo) items.get(index - startIndex);
				TextView channelNumber = (TextView) view.findViewById(R.id.channel_item_id);
				TextView channelName = (TextView) view.findViewById(R.id.channel_item_name);
				TextView channelProgram = (TextView) view.findViewById(R.id.channel_item_program);
				ImageView channelImage = (ImageView) view.findViewById(R.id.channel_item_image);
				RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.channel_item_relative1);
				RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.channel_item_relative2);
				// In record mode the program line and icon are hidden, but a schedule load is
				// still started below unless newest mode is on.
				if (pageMode.equals("record")) {
					channelProgram.setVisibility(View.GONE);
					channelImage.setVisibility(View.GONE);
				}
				LinearLayout.LayoutParams params1, params2;
				params1 = (LinearLayout.LayoutParams) rl1.getLayoutParams();
				// Heights scale from a 1080-pixel-tall layout; on a 720 screen, 85 becomes 56 and
				// 45 becomes 30.
				params1.height = (int) (AliliveApplication.screenHeight / 1080.0f * 85);
				rl1.setLayoutParams(params1);
				params2 = (LinearLayout.LayoutParams) rl2.getLayoutParams();
				params2.height = (int) (AliliveApplication.screenHeight / 1080.0f * 45);
				rl2.setLayoutParams(params2);
				RelativeLayout.LayoutParams channelNumberParams = (RelativeLayout.LayoutParams) channelNumber
						.getLayoutParams();
				channelNumberParams.width = (int) (AliliveApplication.screenHeight / 1080.0f * 100);
				channelNumberParams.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 3);
				channelNumber.setLayoutParams(channelNumberParams);
				RelativeLayout.LayoutParams channelImageParams = (RelativeLayout.LayoutParams) channelImage
						.getLayoutParams();
				channelImageParams.width = (int) (AliliveApplication.screenWidth / 1920.0f * 19);
				channelImageParams.height = (int) (AliliveApplication.screenHeight / 1080.0f * 25);
				channelImageParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 35);
				channelImageParams.rightMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 46);
				channelImage.setLayoutParams(channelImageParams);
				channelName.setFocusable(true);
				// Tags hold the list index, not the wheel slot.
				channelName.setTag(Integer.valueOf(index - startIndex));
				// Focus and click handling use separate listener objects, created on each bind,
				// each holding this adapter.
				channelName.setOnFocusChangeListener(new FocusEllipsizeListener(this));
				channelName.setOnKeyListener(keyListener);
				view.setOnClickListener(new EnterKeyClickListener(this));
				channelName.setOnClickListener(new EnterClickListener(this));
				// channel.number must parse as an int. It is padded to three digits between
				// spaces, so 7 shows as " 007 ", 42 as " 042 " and 123 as " 123 ".
				int chl_id = Integer.parseInt(channel.number);
				if (chl_id >= 0 && chl_id < 10) {
					channelNumber.setText(" 00" + chl_id + " ");
				} else if (chl_id < 100) {
					channelNumber.setText(" 0" + chl_id + " ");
				} else {
					channelNumber.setText(" " + chl_id + " ");
				}
				channelName.setText(channel.name);
				if (newestMode) {
					channelImage.setImageResource(R.drawable.newest_icon);
					channelProgram.setText(channel.title);
				} else if (programCache.containsKey(channel.id)) {
					// Only a cache hit holding a live schedule is read directly. A null entry, or
					// a reference already cleared by the garbage collector, starts a fresh load
					// just as a missing key does.
					SoftReference sr = (SoftReference) programCache.get(channel.id);
					if ((sr == null) || (sr.get() == null)) {
						TextLoadTask task = new TextLoadTask(channelProgram,
								context.getString(R.string.program_loading), context, programCache,
								loadTasks);
						// Each task is added to the caller's loadTasks before execute, so it is
						// already listed when it begins running.
						loadTasks.add(task);
						// Type 102 adds "&isrec=1" to the task's arguments. The empty check comes
						// first because isDigitsOnly accepts an empty string, which parseInt would
						// reject.
						if (!channel.type.equals("") && (TextUtils.isDigitsOnly(channel.type))
								&& (Integer.parseInt(channel.type) == 102)) {
							task.execute(new String[] { channel.id, "&isrec=1" });
						} else {
							task.execute(new String[] { channel.id, "" });
						}
					} else {
						ProgramSchedule schedule = (ProgramSchedule) sr.get();
						// Only the first section is used; with no sections, the R.string.actual
						// text is shown.
						if (schedule.sections == null || schedule.sections.size() == 0) {
							channelProgram.setText(context.getString(R.string.actual));
						} else {
							Calendar calendar = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
							String now = sdf.format(calendar.getTime());
							String[] time = now.split(":");
							int h = Integer.parseInt(time[0]);
							int m = Integer.parseInt(time[1]);
							// The current time as minutes since midnight, e.g. 14:30 gives 870.
							int nowTime = h * 60 + m;
							ArrayList<ProgramItem> programs = (ArrayList<ProgramItem>) schedule.sections
									.get(0);
							int count = programs.size();
							// Defaults to the last program, which stays shown when every program
							// started before now.
							channelProgram.setText(((ProgramItem) programs.get(count - 1)).title);
							// show the program that started last before the current time
							for (int i = 0; i < count; i++) {
								ProgramItem item = (ProgramItem) programs.get(i);
								String[] timeStr = item.time.split(":");
								// Entries whose time is not two digit-only parts split by a colon
								// are skipped.
								if ((timeStr != null) && (timeStr.length == 2)
										&& TextUtils.isDigitsOnly(timeStr[0])
										&& TextUtils.isDigitsOnly(timeStr[1])) {
									h = Integer.parseInt(timeStr[0]);
									m = Integer.parseInt(timeStr[1]);
									int programTime = h * 60 + m;
									// With programs at 13:00, 14:00 and 15:00 at 14:30, 15:00
									// (900) is the first at or after 870, so the 14:00 title is
									// shown. If the first program has not started yet, it is shown
									// itself. A program starting in the current minute counts as
									// not started, so its predecessor is shown.
									if (programTime >= nowTime) {
										if (i == 0) {
											channelProgram.setText(item.title);
											break;
										} else {
											channelProgram.setText(((ProgramItem) programs
													.get(i - 1)).title);
											break;
										}
									}
								}
							}
						}
					}
				} else {
					TextLoadTask task = new TextLoadTask(channelProgram,
							context.getString(R.string.program_loading), context, programCache,
							loadTasks);
					loadTasks.add(task);
					if (!channel.type.equals("") && (TextUtils.isDigitsOnly(channel.type))
							&& (Integer.parseInt(channel.type) == 102)) {
						task.execute(new String[] { channel.id, "&isrec=1" });
					} else {
						task.execute(new String[] { channel.id, "" });
					}
				}
				// The row view gets the same list-index tag as the name.
				view.setTag(Integer.valueOf(index - startIndex));
				channelNumber.setTypeface(typeface);
				channelProgram
						.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f * AliliveApplication.screenScale);
				channelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						27.0f * AliliveApplication.screenScale);
				channelNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						25.0f * AliliveApplication.screenScale);
			}
		} else {
			// Unpadded lists map positions straight to list indexes and reuse the recycled view.
			if (view == null) {
				view = inflater.inflate(R.layout.channel_wheel_item, null);
			}
			ChannelInfo channel = (ChannelInfo) items.get(index);
			TextView channelNumber = (TextView) view.findViewById(R.id.channel_item_id);
			TextView channelName = (TextView) view.findViewById(R.id.channel_item_name);
			TextView channelProgram = (TextView) view.findViewById(R.id.channel_item_program);
			ImageView channelImage = (ImageView) view.findViewById(R.id.channel_item_image);
			if (pageMode.equals("record")) {
				channelProgram.setVisibility(View.GONE);
				channelImage.setVisibility(View.GONE);
			}
			channelName.setFocusable(true);
			channelName.setTag(Integer.valueOf(index));
			channelName.setOnFocusChangeListener(new ChannelNameFocusListener(this));
			channelName.setOnKeyListener(keyListener);
			// The unpadded branch uses its own focus and click listeners. It is the only branch
			// that attaches the long-click listener, and only when one was given.
			view.setOnClickListener(new KeyEnterListener(this));
			channelName.setOnClickListener(new ChannelNameClickListener(this));
			if (longClickListener != null)
				channelName.setOnLongClickListener(longClickListener);

			RelativeLayout.LayoutParams channelNumberParams = (RelativeLayout.LayoutParams) channelNumber
					.getLayoutParams();
			channelNumberParams.width = (int) (AliliveApplication.screenHeight / 1080.0f * 100);
			channelNumberParams.bottomMargin = (int) (AliliveApplication.screenHeight / 1080.0f * 3);
			channelNumber.setLayoutParams(channelNumberParams);
			int chl_id = Integer.parseInt(channel.number);
			if (chl_id >= 0 && chl_id < 10) {
				channelNumber.setText(" 00" + chl_id + " ");
			} else if (chl_id < 100) {
				channelNumber.setText(" 0" + chl_id + " ");
			} else {
				channelNumber.setText(" " + chl_id + " ");
			}
			RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.channel_item_relative1);
			RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.channel_item_relative2);
			LinearLayout.LayoutParams params1, params2;
			params1 = (LinearLayout.LayoutParams) rl1.getLayoutParams();
			params1.height = (int) (AliliveApplication.screenHeight / 1080.0f * 85);
			rl1.setLayoutParams(params1);
			params2 = (LinearLayout.LayoutParams) rl2.getLayoutParams();
			params2.height = (int) (AliliveApplication.screenHeight / 1080.0f * 45);
			rl2.setLayoutParams(params2);

			// Outside newest mode, the program line follows the same cache-or-load steps as the
			// padded branch.
			if (newestMode == false) {
				if (programCache.containsKey(channel.id)) {
					SoftReference sr = (SoftReference) programCache.get(channel.id);
					if ((sr == null) || (sr.get() == null)) {
						TextLoadTask task = new TextLoadTask(channelProgram,
								context.getString(R.string.program_loading), context, programCache,
								loadTasks);
						loadTasks.add(task);
						if (!channel.type.equals("") && (TextUtils.isDigitsOnly(channel.type))
								&& (Integer.parseInt(channel.type) == 102)) {

							task.execute(new String[] { channel.id, "&isrec=1" });
						} else {
							task.execute(new String[] { channel.id, "" });
						}
					} else {
						ProgramSchedule schedule = (ProgramSchedule) sr.get();
						if (schedule.sections == null || schedule.sections.size() == 0) {
							channelProgram.setText(context.getString(R.string.actual));
						} else {
							Calendar calendar = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
							String now = sdf.format(calendar.getTime());
							String[] time = now.split(":");
							int h = Integer.parseInt(time[0]);
							int m = Integer.parseInt(time[1]);
							int nowTime = h * 60 + m;
							ArrayList<ProgramItem> programs = (ArrayList<ProgramItem>) schedule.sections
									.get(0);
							int count = programs.size();
							channelProgram.setText(((ProgramItem) programs.get(count - 1)).title);
							// show the program that started last before the current time
							for (int i = 0; i < count; i++) {
								ProgramItem item = (ProgramItem) programs.get(i);
								String[] timeStr = item.time.split(":");
								if ((timeStr != null) && (timeStr.length == 2)
										&& TextUtils.isDigitsOnly(timeStr[0])
										&& TextUtils.isDigitsOnly(timeStr[1])) {
									h = Integer.parseInt(timeStr[0]);
									m = Integer.parseInt(timeStr[1]);
									int programTime = h * 60 + m;
									if (programTime >= nowTime) {
										if (i == 0) {
											channelProgram.setText(item.title);
											break;
										} else {
											channelProgram.setText(((ProgramItem) programs
													.get(i - 1)).title);
											break;
										}
									}
								}
							}
						}
					}
				} else {
					TextLoadTask task = new TextLoadTask(channelProgram,
							context.getString(R.string.program_loading), context, programCache,
							loadTasks);
					loadTasks.add(task);
					if (!channel.type.equals("") && (TextUtils.isDigitsOnly(channel.type))
							&& (Integer.parseInt(channel.type) == 102)) {
						task.execute(new String[] { channel.id, "&isrec=1" });
					} else {
						task.execute(new String[] { channel.id, "" });
					}
				}

				// The huanqiu channel gets the coupon icon at the layout's own size; other
				// channels get the channel icon resized to 19 by 25 on a 1920×1080 scale.
				if (channel.uname.equals("huanqiu")) {
					channelImage.setImageResource(R.drawable.coupon);
				} else {
					channelImage.setImageResource(R.drawable.channel_icon);
					RelativeLayout.LayoutParams channelImageParams = (RelativeLayout.LayoutParams) channelImage
							.getLayoutParams();
					channelImageParams.width = (int) (AliliveApplication.screenWidth / 1920.0f * 19);
					channelImageParams.height = (int) (AliliveApplication.screenHeight / 1080.0f * 25);
					channelImageParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 35);
					channelImageParams.rightMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 46);
					channelImage.setLayoutParams(channelImageParams);
				}
			} else {

				// Newest mode uses a slightly larger icon, 27 by 26 at 1920×1080, next to the
				// channel's title.
				RelativeLayout.LayoutParams channelImageParams = (RelativeLayout.LayoutParams) channelImage
						.getLayoutParams();
				channelImageParams.width = (int) (AliliveApplication.screenWidth / 1920.0f * 27);
				channelImageParams.height = (int) (AliliveApplication.screenHeight / 1080.0f * 26);
				channelImageParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 30);
				channelImageParams.rightMargin = (int) (AliliveApplication.screenWidth / 1920.0f * 46);
				channelImage.setLayoutParams(channelImageParams);

				channelImage.setImageResource(R.drawable.newest_icon);

				channelProgram.setText(channel.title);
			}
			channelProgram
					.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f * AliliveApplication.screenScale);
			channelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					27.0f * AliliveApplication.screenScale);
			channelNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					25.0f * AliliveApplication.screenScale);

			channelName.setText(channel.name);
			channelNumber.setTypeface(typeface);

			view.setTag(Integer.valueOf(index));
		}

		// Every view, blank placeholders included, gets the same item size, so slots line up
		// evenly in the wheel.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		view.setLayoutParams(params);

		return view;
	}
}
