/*
 * Feeds a non-looping wheel of dated program entries and labels each entry today or tomorrow by
 * comparing its date with the system date. With fewer than seven entries, the constructor places
 * them in a centered window of seven slots, using the padded, startIndex and endIndex fields
 * inherited from WheelBaseAdapter. getView then fills the slots outside that window with empty
 * RelativeLayouts. With no entries at all, slot 3 shows a focusable "no channel" message instead.
 * Each title gets the caller's key listener and an Integer tag holding the entry's index in the
 * list, or -1 for the placeholder.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一个不可循环的日期
 *
 */
public final class DateWheelAdapter extends WheelBaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy.
     */
    private List items = new ArrayList();
    private int height;
    private int width;
    private LayoutInflater inflater;
    /**
     * Installed on every focusable title, so key presses on any entry or on the placeholder reach
     * the caller.
     */
    private View.OnKeyListener keyListener;

    public DateWheelAdapter(Context context, List items,
                            int itemWidth, int itemHeight,
                            View.OnKeyListener onKeyListener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.height = itemHeight;
        this.width = itemWidth;
        // Centers fewer than seven entries on slot 3. Example: 3 entries give startIndex 3-(2/2)=2
        // and endIndex 4; 4 entries give 2 and 5; 6 entries give 1 and 6. With 0 entries, Java's
        // truncating division gives startIndex 3 and endIndex 2, an empty window, so getView
        // handles the empty list separately.
        if (items.size() < 7) {
            this.padded = true;
            this.startIndex = (3 - (items.size() - 1) / 2);
            this.endIndex = (this.startIndex + (items.size() - 1));
        }
        this.keyListener = onKeyListener;
    }

    @Override
    public final int getCount() {
        // A padded wheel always reports seven slots. An unpadded wheel reports exactly the entry
        // count, with no extra slot.
        if (padded) {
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
    public final View getView(final int position, View convertView,
                              ViewGroup parent) {

        // There are three paths: padded and empty, padded with entries, and unpadded. Only the
        // padded path with entries reuses convertView; the other two build a new view on every
        // call.
        if (this.padded) {
            if (this.items.size() == 0) {
                // Slot 3 is the middle of seven, so the message sits at the wheel's center.
                if (position == 3) {
                    convertView = this.inflater.inflate(
                            R.layout.program_wheel_item, null);
                    TextView titleView = (TextView) convertView
                            .findViewById(R.id.program_item_title);
                    ((ImageView) convertView.findViewById(R.id.program_item_image))
                            .setVisibility(View.GONE);
                    titleView.setText(this.context
                            .getString(R.string.no_channel));
                    titleView.setFocusable(true);
                    titleView
                            .setOnFocusChangeListener(new EmptyChannelFocusListener(
                                    this));

                    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView
                            .getLayoutParams();
                    titleParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                            * 380.0F));
                    titleParams.bottomMargin = ((int) (AliliveApplication.screenHeight / 1080.0F
                            * 20.0F));
                    titleView.setLayoutParams(titleParams);
                    titleView.setOnKeyListener(this.keyListener);
                    // Tag -1 marks a view that maps to no entry in the list.
                    titleView.setTag(Integer.valueOf(-1));

                    View lineView = convertView
                            .findViewById(R.id.program_item_line);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            23.0F * AliliveApplication.screenScale);  // 设置日程条目标题字体大小

                    lineView.setVisibility(View.GONE);
                } else {
                    // Blank filler slot with no tag and no listeners.
                    convertView = new RelativeLayout(this.context);
                }
            } else {
                if ((position < this.startIndex) || (position > this.endIndex)) {
                    convertView = new RelativeLayout(this.context);
                } else {

                    // An entry view handed back by the wheel is reused; otherwise the item layout
                    // is inflated.
                    if (convertView == null) {
                        convertView = this.inflater.inflate(R.layout.program_wheel_item, null);
                    }

                    // Slot minus startIndex gives the entry index. With startIndex 2, slot 2 shows
                    // entry 0 and slot 4 shows entry 2.
                    ProgramItem item = (ProgramItem) this.items.get(position
                            - this.startIndex);

                    TextView timeView = (TextView) convertView.findViewById(R.id.program_item_time);         // 日期
                    TextView titleView = (TextView) convertView.findViewById(R.id.program_item_title);       // 此日期节目单标题
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.program_item_image);     // 日程条目中的logo图像标题右边的图标

                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView
                            .getLayoutParams();
                    // screenWidth/1920 and screenHeight/1080 are the scale factors. On a 1280×720
                    // screen, the 62-unit icon becomes (int)41.33 = 41 pixels in each direction.
                    imageParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                            * 62.0F));
                    imageParams.height = ((int) (AliliveApplication.screenHeight / 1080.0F
                            * 62.0F));
                    imageParams.rightMargin = ((int) (AliliveApplication.screenWidth / 1920.0F
                            * 10.0F));
                    imageView.setLayoutParams(imageParams);

                    // item.date must use the same yyyy-MM-dd form to match. Any other date,
                    // including a past one, is labelled tomorrow.
                    String s = new SimpleDateFormat("yyyy-MM-dd").format(Calendar
                            .getInstance().getTime());// 获取当前系统日期
                    if (s.equals(item.date)) {            // 如果为今天之日期
                        timeView.setText(this.context
                                .getString(R.string.today)
                                + "  " + item.time);
                    } else {
                        timeView.setText(this.context
                                .getString(R.string.tomorrow)
                                + "  " + item.time);
                    }

                    titleView.setOnKeyListener(this.keyListener);
                    titleView.setText(item.title);
                    titleView.setFocusable(true);//设置可获取焦点
                    titleView.setOnFocusChangeListener(new DateTitleFocusListener(
                            this));
                    // 焦点变化监听器

                    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView
                            .getLayoutParams();
                    titleParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                            * 270.0F));
                    titleView.setLayoutParams(titleParams);
                    // Both views carry the entry index, not the slot number, so handlers see
                    // positions in the data list.
                    convertView.setTag(Integer.valueOf(position - this.startIndex));
                    titleView.setTag(Integer.valueOf(position - this.startIndex));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            25.0F * AliliveApplication.screenScale);  // 设置日程条目标题字体大小
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            15.0F * AliliveApplication.screenScale); // 设置日程条目时间字体大小
                }

            }
        } else {
            // Unpadded path for seven or more entries: slot and entry index are the same, and a
            // new view is inflated on every call, ignoring convertView.
            convertView = this.inflater.inflate(R.layout.program_wheel_item, null);

            TextView timeView = (TextView) convertView.findViewById(R.id.program_item_time);         // 日期
            TextView titleView = (TextView) convertView.findViewById(R.id.program_item_title);       // 日程条目
            ImageView imageView = (ImageView) convertView.findViewById(R.id.program_item_image);     // 日程条目中的logo图像标题右边的图标

            ProgramItem item = (ProgramItem) this.items.get(position);   // 获取当前条目事项

            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView
                    .getLayoutParams();
            imageParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                    * 62.0F));
            imageParams.height = ((int) (AliliveApplication.screenHeight / 1080.0F
                    * 62.0F));
            imageParams.rightMargin = ((int) (AliliveApplication.screenWidth / 1920.0F
                    * 10.0F));
            imageView.setLayoutParams(imageParams);

            String currDateLong = new SimpleDateFormat("yyyy-MM-dd").format(Calendar
                    .getInstance().getTime());
            if (currDateLong.equals(item.date)) {
                timeView.setText(this.context
                        .getString(R.string.today) + "  " + item.time);
            } else {
                timeView.setText(this.context
                        .getString(R.string.tomorrow) + "  " + item.time);
            }

            titleView.setOnKeyListener(this.keyListener);
            titleView.setText(item.title);
            titleView.setFocusable(true);
            // Titles on this path get TextMarqueeFocusListener rather than DateTitleFocusListener.
            titleView.setOnFocusChangeListener(new TextMarqueeFocusListener(
                    this));

            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView
                    .getLayoutParams();
            titleParams.width = ((int) (AliliveApplication.screenWidth / 1920.0F
                    * 270.0F));
            titleView.setLayoutParams(titleParams);
            // Slot and entry index coincide here, so the tag is the position itself.
            titleView.setTag(Integer.valueOf(position));
            convertView.setTag(Integer.valueOf(position));

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    25.0F * AliliveApplication.screenScale);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    15.0F * AliliveApplication.screenScale);
        }
        // Every returned view, including blank fillers, gets the caller-supplied width and height,
        // so all slots share one size.
        convertView.setLayoutParams(new LinearLayout.LayoutParams(
                this.width, this.height));
        return convertView;
    }

}
