/*
 * Fetches a channel's program listings for today and the day before. For each date it scrapes one
 * HTML schedule page with Jsoup and adds one section and one date label to a shared
 * ProgramSchedule. Each fetchDocument call moves dayOffset one day back, so the two loop passes
 * cover offsets 0 and -1, and a later fetchSchedule call continues with earlier days. A day whose
 * page can't be loaded gets a single placeholder item instead.
 */
package com.quadarex.playlist;

import android.content.Context;

import com.quadarex.R;
import com.quadarex.model.ProgramItem;
import com.quadarex.model.ProgramSchedule;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class TvScheduleFetcher
{
	private ProgramSchedule mSchedule = new ProgramSchedule();
	private Context mContext;
	private String channel;
	private int dayOffset;
	private String dateText;
	private String weekdayName;
	/**
	 * Static, so every instance shares the names most recently loaded from R.array.week.
	 */
	public static String[] weekDays;

	public TvScheduleFetcher(final String channel, final Context context)
	{
		this.channel = channel;
		mContext = context;
		weekDays = mContext.getResources().getStringArray(R.array.week);
	}

	private Document fetchDocument()
	{
		final Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, dayOffset--);
		final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		dateText = f.format(date.getTime());

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day - 1 indexes weekDays from
		// 0.
		final int day = date.get(Calendar.DAY_OF_WEEK);
		if (!(day <= 0 && day > 2))
			weekdayName = weekDays[day - 1];

		Document doc = null;
		// A null or empty channel skips the request and returns null, which fetchSchedule turns
		// into the placeholder item.
		if (channel != null && !channel.equals(""))
		{
			
            try {
            	doc = Jsoup.connect("http://tv.cntv.cn/index.php?action=zhibo-jiemu2&channel=" + channel+"&date=" + dateText).get();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return doc;
	}

	public final ProgramSchedule fetchSchedule()
	{
		for (int i = 0; i < 2; i++)
		{
			Document doc = fetchDocument();
			ArrayList<ProgramItem> timeList = new ArrayList<ProgramItem>();
			if (doc == null)
			{
				final ProgramItem item = new ProgramItem();
				item.title = mContext.getResources().getString(R.string.back_no);
				item.time = "";
				item.endTime= "";
				timeList.add(item);
			}
			if (doc != null)
			{
				Elements rows = doc.select("a[class]");
				if (rows != null)
				{
					for (Element e : rows)
					{
						ProgramItem item = new ProgramItem();
						// Keeps only anchors whose text has a two-character marker at positions 5
						// and 6. The title is the text from position 7 on, and start and end times
						// come from the starttime and endtime attributes. Text of length 9 keeps
						// its last two characters as the title.
						if (e.text().length() >= 7 && e.text().substring(5, 7).equals("回看"))
						{
							item.time = e.attr("starttime").toString();
							item.endTime = e.attr("endtime").toString();
							item.title = e.text().substring(7, e.text().length()).toString();
							timeList.add(item);
						}
					}
				}
			}
			// substring(5) drops the year and hyphen from yyyy-MM-dd, leaving MM-dd, which is
			// joined to the weekday name with a hyphen.
			mSchedule.dateLabels.add(dateText.substring(5) + "-" + weekdayName);
			mSchedule.sections.add(timeList);
		}
		return mSchedule;
	}

}
