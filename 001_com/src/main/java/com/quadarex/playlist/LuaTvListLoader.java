/*
 * Builds a program schedule for a channel by running the Lua function getTVList from the script
 * gettvlist.lua and parsing the JSON string it returns. The script text is loaded once per
 * instance, from the files-directory copy when present, otherwise from the bundled asset. Each
 * loadSchedule call creates, uses and closes its own Lua state. Parsed items go into the
 * instance's ProgramSchedule, which getCurrentProgram caches and then scans to find the program
 * airing now.
 */
package com.quadarex.playlist;

import android.content.Context;
import android.text.TextUtils;

import com.quadarex.model.ProgramItem;
import com.quadarex.model.ProgramSchedule;
import com.quadarex.util.CryptoUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public final class LuaTvListLoader
{
    private String channelId;
    private Context context;
    ArrayList<ProgramItem> items;
    /**
     * The schedule is never reset, so each successful loadSchedule appends another section.
     * Calling it twice on one instance leaves two lists.
     */
    private ProgramSchedule schedule = new ProgramSchedule();
    private String luaScript = null;
    private String encodedChannelId;
    private String tagInfo;

    public LuaTvListLoader(String channelId, Context context, String tagInfo)
    {
        this.channelId = channelId;
        // Each + is replaced with %2B, so "a+b" becomes "a%2Bb"; an id with no + is kept as is.
        encodedChannelId = channelId;
        if (channelId.contains("+"))
        {
            encodedChannelId = channelId.replaceAll("\\+", "%2B");
        }
        this.tagInfo = tagInfo;
        this.context = context;
    }

    public final ProgramSchedule loadSchedule()
    {
        // The script text is cached in luaScript, so the file or asset is read only on the first
        // call per instance.
        if (luaScript == null)
        {
            File script = new File(context.getFilesDir(), "gettvlist.lua");
            if (script.exists())
            {
                try
                {
                    // If the stored copy throws anything while being read, the bundled asset is
                    // tried instead. If that also fails, luaScript stays null.
                    luaScript = CryptoUtil.decryptFile(script.getAbsolutePath());
                } catch (Exception e)
                {
                    try
                    {
                        luaScript = CryptoUtil.decryptStream(context.getAssets().open("gettvlist.lua"));
                    } catch (IOException e2)
                    {
                        e2.printStackTrace();
                    }
                }
            } else
            {
                try
                {
                    luaScript = CryptoUtil.decryptStream(context.getAssets().open("gettvlist.lua"));
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // A fresh Lua state per call, closed after use, means no Lua globals carry over between
        // calls.
        final LuaState L = LuaStateFactory.newLuaState();
        L.openLibs();
        L.LdoString(luaScript);
        LuaObject getTvListFunction = L.getLuaObject("getTVList");
        Object[] hrefReturn = null;
        String nTvlist = "";
        // Up to three attempts. A null or empty result, a null first value, or a LuaException
        // moves on to the next try, and the first non-empty string ends the loop. Two return
        // values are requested, but only the first is read.
        for (int i = 0; i < 3; i++)
        {
            try
            {
                hrefReturn = getTvListFunction.call(new Object[] { channelId }, 2);
                if (hrefReturn == null || hrefReturn.length == 0 || hrefReturn[0] == null)
                {
                    continue;
                }
                nTvlist = hrefReturn[0].toString();
                if (nTvlist.equals(""))
                {
                    continue;
                }
                break;
            } catch (LuaException e)
            {
                e.printStackTrace();
            }
        }
        L.close();
        // With no usable script output, the schedule comes back unchanged and may be empty.
        if (nTvlist == null || nTvlist.equals(""))
        {
            return schedule;
        }
        try
        {
            // Expected shape: a date string and an items array whose objects have time, name and
            // playtime. A missing key throws JSONException, and the schedule is then returned
            // without a new section.
            JSONObject jobj = new JSONObject(nTvlist);
            String date = jobj.getString("date");
            JSONArray programs = jobj.getJSONArray("items");
            items = new ArrayList<ProgramItem>();
            if (programs != null)
            {
                for (int i = 0; i < programs.length(); i++)
                {
                    JSONObject jProgram = programs.getJSONObject(i);
                    ProgramItem item = new ProgramItem();
                    item.time = jProgram.getString("time");
                    item.title = jProgram.getString("name");
                    item.duration = jProgram.getString("playtime");
                    item.date = date;
                    item.selected = false;
                    item.channel = channelId;
                    items.add(item);
                }
                // An empty items array adds no section, so every list in sections holds at least
                // one item.
                if (items == null || items.size() == 0)
                {
                    return schedule;
                }
                schedule.sections.add(items);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return schedule;
    }

	/**
	 * Runs loadSchedule, stores the schedule under the channel id in the caller's map as a
	 * SoftReference, then scans the first section. Times are compared as minutes since midnight.
	 * At 14:05 the current value is 845; with items at 13:00 (780), 14:00 (840) and 15:00 (900),
	 * the first start later than 845 is 15:00, so the item before it, 14:00, is returned.
	 */
	public final String getCurrentProgram(HashMap<String, SoftReference<ProgramSchedule>> cache)
    {
        loadSchedule();
        cache.put(channelId, new SoftReference<ProgramSchedule>(schedule));
        if (schedule.sections == null || schedule.sections.size() == 0)
        {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String currentDate = dateFormat.format(calendar.getTime());
        String currentHour = currentDate.split(":")[0];
        String currentmm = currentDate.split(":")[1];
        int currentMinute = Integer.parseInt(currentHour) * 60 + Integer.parseInt(currentmm);
        ArrayList<ProgramItem> lstprogram = schedule.sections.get(0);
        int len = lstprogram.size();
        ProgramItem tmp = null;
        for (int i = 0; i < len; i++)
        {
            tmp = lstprogram.get(i);
            String time = tmp.time;
            String[] times = time.split(":");
            // Entries whose time is not two digit-only parts split by a colon are skipped.
            if (times == null || times.length < 2 || !TextUtils.isDigitsOnly(times[0])
                    || !TextUtils.isDigitsOnly(times[1]))
            {
                continue;
            }
            String hour = times[0];
            String minute = times[1];
            int brMinute = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
            if (brMinute > currentMinute)
            {
                // If even the first item starts after now, its title is returned.
                if (i == 0)
                {
                    return tmp.title;
                }
                tmp = lstprogram.get(i - 1);
                return tmp.title;
            }
        }
        // When no item starts after now, the last item counts as airing. The list is never empty
        // here, because loadSchedule adds only non-empty lists.
        tmp = lstprogram.get(len - 1);
        return tmp.title;
    }
}
