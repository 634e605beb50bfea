/*
 * Feeds a non-looping wheel of program schedule entries and decides, slot by slot, whether to show
 * a blank filler, an empty-schedule message, a back item, a subscribe item, or a program with a
 * day label and time. Fewer than seven entries are centered in seven slots using the padded,
 * startIndex and endIndex fields from WheelBaseAdapter. Otherwise the wheel has one extra slot: a
 * back item in first place when showBackItem is set, or a subscribe item in last place when it is
 * not. Every title gets the caller's key listener, and the click listeners on titles and item
 * views pass clicks to that same listener as DPAD_CENTER presses. Views are tagged with the entry
 * index, or with -1 for the back and subscribe items.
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
import com.quadarex.model.ProgramItem;
import com.quadarex.util.AliliveApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter作用 - 给一个Wheel提供数据源及控制它如何显示
 *                一个不可循环的日程
 */
public final class ProgramWheelAdapter extends WheelBaseAdapter {

    private Context context;            // Wheel中的Context对象
    private List items = new ArrayList();       // Item集合对象
    private int width;                    // 每个Item的宽度
    private int height;                    // 每个Item的高度
    /**
     * Boundary between day labels. What it is compared with depends on the path in getView: the
     * padded path compares the slot number, and the unpadded paths compare the entry index or a
     * cutoff derived from the entry count.
     */
    private int todayIndex;
    private LayoutInflater inflater;     // 用于把xml布局文件转换为View对象
    /**
     * Sets the extra slot's kind and place: a back item first when true, a subscribe item last
     * when false. It also chooses the unpadded day labels, time format and icon.
     */
    public boolean showBackItem;           // 是否显示后退的Item
    /**
     * Package-private; the click listener classes in this package call it directly to forward
     * clicks.
     */
    View.OnKeyListener keyListener;        // 按键监听器

    public ProgramWheelAdapter(Context context, List programItems, int width,
                               int height, int todayIndex, View.OnKeyListener onKeyListener,
                               boolean showBackItem) {
        // Stores the caller's list itself rather than a copy.
        this.items = programItems;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.height = height;
        this.width = width;
        this.todayIndex = todayIndex;
        int i = items.size();                                            //  获取Item的个数
        // Centers short schedules on slot 3. Example: 5 entries give startIndex 3-(4/2)=1 and
        // endIndex 5. For 0 entries, truncating division gives startIndex 3 and endIndex 2, so
        // getView treats the empty list as its own case.
        if (i < 7) {
            this.padded = true;
            this.startIndex = (3 - (i - 1) / 2);
            this.endIndex = (this.startIndex + (i - 1));
        }
        this.keyListener = onKeyListener;
        this.showBackItem = showBackItem;
    }

    /**
     * Turns a 12-character time string into HH:MM using characters 8–9 and 10–11. For example, a
     * value ending in "0815" gives "08:15". Null or any other length returns an empty string
     * instead of throwing.
     */
    private static String formatTime(String time) {
        if ((time == null) || (time.length() != 12)) {
            return "";
        }
        String hour = time.substring(8, 10);
        String minute = time.substring(10, 12);
        String formatted = "" + hour
                + ":"
                + minute;
        return formatted;
    }

    @Override
    public final int getCount() {
        if (this.padded) {
            return 7;
        }
        // An unpadded wheel has one more slot than there are entries, for the back or subscribe
        // item; for example, 10 entries give 11 slots.
        return 1 + this.items.size();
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
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        TextView timeView;
        TextView titleView;
        ImageView imageView;
        View itemView = null;

        // The back and subscribe items never appear on the padded paths, and only the filled entry
        // slots reuse convertView.
        if (this.padded) {
            if (this.items.size() == 0) {
                // With no entries, the centered slot shows the empty-schedule message. This
                // placeholder gets no tag and no click listener.
                if (position == 3) {
                    itemView = this.inflater
                            .inflate(R.layout.program_wheel_item, null);
                    titleView = (TextView) itemView
                            .findViewById(R.id.program_item_title);               // 日程标题

                    ((ImageView) itemView.findViewById(R.id.program_item_image))       // 显示图标
                            .setVisibility(View.GONE);
                    titleView.setText(this.context
                            .getString(R.string.epg_no));
                    titleView.setFocusable(true);
                    titleView
                            .setOnFocusChangeListener(new EmptyTitleFocusListener(
                                    this));

                    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView
                            .getLayoutParams();
                    titleParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                            * 380.0F));
                    titleParams.bottomMargin = ((int) (AliliveApplication.screenHeight / 1080.0F
                            * 20.0F));
                    titleView.setLayoutParams(titleParams);
                    // The placeholder title still takes the key listener, so key presses on an
                    // empty wheel reach the caller.
                    titleView.setOnKeyListener(this.keyListener);
                    View lineView = itemView
                            .findViewById(R.id.program_item_line);

                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            23.0F * AliliveApplication.screenScale);
                    lineView.setVisibility(View.GONE);
                } else {
                    itemView = new RelativeLayout(this.context);

                }
            } else {

                // Slots outside the centered window become blank fillers with no tag and no
                // listeners.
                if ((position < this.startIndex) || (position > this.endIndex)) {
                    itemView = new RelativeLayout(this.context);

                } else {
                    itemView = convertView;
                    if (itemView == null) {
                        itemView = this.inflater.inflate(
                                R.layout.program_wheel_item, null);
                    }
                    // 从日程数据源中获取数据项
                    ProgramItem programItem = (ProgramItem) this.items
                            .get(position - this.startIndex);
                    timeView = (TextView) itemView
                            .findViewById(R.id.program_item_time);            // 日程时间

                    titleView = (TextView) itemView
                            .findViewById(R.id.program_item_title);         // 日程标题

                    imageView = (ImageView) itemView
                            .findViewById(R.id.program_item_image);        // 显示图标

                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView
                            .getLayoutParams();
                    imageParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                            * 62.0F));
                    imageParams.height = ((int) (AliliveApplication.screenHeight / 1080.0F
                            * 62.0F));
                    imageParams.rightMargin = ((int) (AliliveApplication.screenWidth / 1920.0F
                            * 20.0F));
                    imageView.setLayoutParams(imageParams);
                    String debugInfo = new StringBuilder(String
                            .valueOf(position)).append("-")
                            .append(formatTime(programItem.time)).append("-")
                            .append(this.items.size()).append("-")
                            .append(programItem.time.toString())
                            .toString();

                    // Compares the slot number, not the entry index, with todayIndex: slots before
                    // it read yesterday and the rest read today. The raw time string is shown,
                    // without formatTime.
                    if (position < this.todayIndex) {
                        timeView.setText(new StringBuilder(String
                                .valueOf(this.context
                                        .getString(R.string.yesterday))).append(
                                "  ").append(programItem.time).toString());  // 昨天
                    } else {
                        timeView.setText(new StringBuilder(String
                                .valueOf(this.context.getString(R.string.today)))
                                .append("  ").append(programItem.time)
                                .toString());   // 今天

                    }

                    titleView.setOnKeyListener(this.keyListener);
                    titleView.setText(programItem.title);
                    titleView.setFocusable(true);
                    titleView
                            .setOnFocusChangeListener(new TitleFocusListener(this));

                    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView
                            .getLayoutParams();
                    titleParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                            * 300.0F));
                    titleView.setLayoutParams(titleParams);

                    titleView.setTag(Integer.valueOf(position - this.startIndex));  //  Tag 指的是数据源中的第几个数据项

                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            25.0F * AliliveApplication.screenScale);
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            15.0F * AliliveApplication.screenScale);
                    itemView.setTag(Integer.valueOf(position
                            - this.startIndex));

                    // Both the title and the whole item pass a click to keyListener as a
                    // center-key press, so a click is handled the same way as that key.
                    titleView
                            .setOnClickListener(new TitleClickListener(this));

                    itemView.setOnClickListener(new ItemClickListener(this));// 适配器中的点击监听器，

                }
            }
        } else {

            /*
             *  定制视图，代表回放项 或预约项
             */
            if (this.showBackItem && (position == 0)) { // 显示回放项图标

                // Unpadded paths inflate a new view on every call and ignore convertView. The back
                // item has a fixed logo and text, tag -1 and no entry behind it, so data entries
                // start at slot 1.
                itemView = this.inflater.inflate(
                        R.layout.program_wheel_logo_item, null);
                titleView = (TextView) itemView
                        .findViewById(R.id.program_logo_item_title);
                imageView = (ImageView) itemView
                        .findViewById(R.id.program_logo_item_image); // logo

                RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) imageView
                        .getLayoutParams();
                logoParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                        * 83.0F));
                logoParams.height = ((int) (AliliveApplication.screenHeight / 1080.0F
                        * 83.0F));
                imageView.setLayoutParams(logoParams);
                imageView.setImageResource(R.drawable.back_logo);

                titleView.setText(this.context
                        .getString(R.string.back));
                titleView.setFocusable(true);
                titleView
                        .setOnFocusChangeListener(new BackTitleFocusListener(
                                this));
                titleView.setOnKeyListener(this.keyListener);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        25.0F * AliliveApplication.screenScale);
                titleView.setTag(Integer.valueOf(-1));
                itemView.setTag(Integer.valueOf(-1));
            } else if ((this.showBackItem) || (position != this.items.size())) {        // 正常Item
                itemView = this.inflater.inflate(
                        R.layout.program_wheel_item, null);
                timeView = (TextView) itemView
                        .findViewById(R.id.program_item_time);
                titleView = (TextView) itemView
                        .findViewById(R.id.program_item_title);
                imageView = (ImageView) itemView
                        .findViewById(R.id.program_item_image);

                ProgramItem programItem;
                if (this.showBackItem) {
                    // Moves the slot back by one so that slot 1 reads entry 0. From here on,
                    // position is the entry index, including for the tags below.
                    position--;
                    programItem = (ProgramItem) this.items.get(position);
                    // Entries before size - todayIndex read today and the rest read tomorrow.
                    // Example: 10 entries and todayIndex 4 give a cutoff of 6, so entries 0–5 are
                    // today and 6–9 are tomorrow. The ternary's condition is always true on this
                    // branch, so the raw time is shown.
                    if (position < this.items.size() - this.todayIndex) {
                        timeView.setText(new StringBuilder(String
                                .valueOf(this.context
                                        .getString(R.string.today))).append(
                                "  ").append(
                                this.showBackItem ? programItem.time
                                        : formatTime(programItem.time))
                                .toString());
                    } else {
                        timeView.setText(new StringBuilder(String
                                .valueOf(this.context
                                        .getString(R.string.tomorrow))).append(
                                "  ").append(
                                this.showBackItem ? programItem.time
                                        : formatTime(programItem.time))
                                .toString());
                    }
                    // The icon follows each entry's favorite flag: the hover icon when the flag is
                    // set, the plain subscribe icon otherwise.
                    imageView
                            .setImageResource(programItem.favorite ? R.drawable.subscribe_icon_hover
                                    : R.drawable.subscribe_icon);

                } else {
                    programItem = (ProgramItem) this.items.get(position);
                    // The labels are reversed here: entries before todayIndex read today and the
                    // rest read yesterday, and times pass through formatTime. Example: todayIndex
                    // 4 labels entries 0–3 today and entries 4 onward yesterday.
                    if (position < this.todayIndex) {
                        timeView.setText(new StringBuilder(String
                                .valueOf(this.context.getString(R.string.today)))
                                .append("  ")
                                .append(
                                        this.showBackItem ? programItem.time
                                                : formatTime(programItem.time))
                                .toString());
                    } else {
                        timeView
                                .setText(new StringBuilder(String
                                        .valueOf(this.context
                                                .getString(R.string.yesterday)))
                                        .append("  ")
                                        .append(
                                                this.showBackItem ? programItem.time
                                                        : formatTime(programItem.time))
                                        .toString());
                    }
                    // Every entry in this mode shows the back icon, whatever its favorite flag.
                    imageView
                            .setImageResource(R.drawable.back_icon);
                }

                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView
                        .getLayoutParams();
                imageParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                        * 62.0F));
                imageParams.height = ((int) (AliliveApplication.screenHeight / 1080.0F
                        * 62.0F));
                imageParams.rightMargin = ((int) (AliliveApplication.screenWidth / 1920.0F
                        * 20.0F));
                imageView.setLayoutParams(imageParams);

                titleView.setOnKeyListener(this.keyListener);
                titleView.setText(programItem.title);
                titleView.setFocusable(true);
                titleView
                        .setOnFocusChangeListener(new ScheduleTitleFocusListener(
                                this));

                LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView
                        .getLayoutParams();
                titleParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                        * 300.0F));
                titleView.setLayoutParams(titleParams);
                // The tag is the entry index: the decremented position when showBackItem is set,
                // the slot itself otherwise.
                titleView.setTag(Integer.valueOf(position));
                itemView.setTag(Integer.valueOf(position));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        25.0F * AliliveApplication.screenScale);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        15.0F * AliliveApplication.screenScale);

            } else {

                // Subscribe item: only the last slot when showBackItem is false, for example slot
                // 10 of 11 for ten entries. It is tagged -1 like the back item.
                itemView = this.inflater.inflate(
                        R.layout.program_wheel_logo_item, null);
                titleView = (TextView) itemView
                        .findViewById(R.id.program_logo_item_title);
                imageView = (ImageView) itemView
                        .findViewById(R.id.program_logo_item_image);

                RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) imageView
                        .getLayoutParams();
                logoParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                        * 83.0F));
                logoParams.height = ((int) (AliliveApplication.screenHeight / 1080.0F
                        * 83.0F));
                imageView.setLayoutParams(logoParams);
                imageView.setImageResource(R.drawable.subcribe_logo);
                // 订阅的logo
                titleView.setText(this.context
                        .getString(R.string.subcribe)); // 订阅的标题
                titleView.setFocusable(true);
                titleView
                        .setOnFocusChangeListener(new SubscribeTitleFocusListener(
                                this));
                titleView.setOnKeyListener(this.keyListener);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        25.0F * AliliveApplication.screenScale);
                titleView.setTag(Integer.valueOf(-1));
                itemView.setTag(Integer.valueOf(-1));

            }

            // Set for all three unpadded kinds, so the back and subscribe items also forward
            // clicks, carrying tag -1.
            titleView
                    .setOnClickListener(new ScheduleTitleClickListener(this));

            itemView.setOnClickListener(new ScheduleItemClickListener(this));
        }

        // Every view, including blank fillers, gets the caller's width and height, so all slots
        // share one size.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                this.width, this.height));
        return itemView;

    }

}
