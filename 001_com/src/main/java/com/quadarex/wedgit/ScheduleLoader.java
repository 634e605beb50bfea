/*
 * Builds, on a background thread, the list of upcoming programmes for a channel and hands it to
 * the MediaControllerTV. The schedule comes from the controller's guideCache of soft references
 * when present, otherwise from LuaTvListLoader, and is cached under the channel ID. Entries of the
 * first section that start after now are kept and all of the second section is appended. The
 * result is written to programInfoList and programCount before message 13 is sent to uiHandler.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.text.TextUtils;

import com.quadarex.model.ProgramItem;
import com.quadarex.model.ProgramSchedule;
import com.quadarex.playlist.LuaTvListLoader;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 加载频道节目单，保留当前时间之后的节目
 *
 */
final class ScheduleLoader extends Thread {
    /**
     * 频道ID
     */
    private String              channelId;
    /**
     * 选中的日期
     */
    private String              date;
    /**
     * 0 from the three-argument constructor and 1 from the four-argument one; it is sent as arg1
     * of message 13.
     */
    private int                 messageArg;
    final MediaControllerTV     controller;

    /**
     * 获取频道节目单
     * @param mediaController 直播播放器控制实例
     * @param channelId channel id
     * @param date 日期
     */
    public ScheduleLoader(
            final MediaControllerTV mediaController,
            final String channelId,
            final String date) {
        this.controller = mediaController;
        this.channelId = channelId;
        this.date = date;
    }
    /**
     * 获取频道节目单，结果消息的arg1为1
     * @param mediaController 直播播放器控制实例
     * @param channelId channel id
     * @param date 日期
     * @param infoFlags 未使用，仅用于区分构造方法
     */
    public ScheduleLoader(
            final MediaControllerTV mediaController,
            final String channelId,
            final String date,
            final byte infoFlags) {
        this.controller = mediaController;
        this.channelId = channelId;
        this.messageArg = 1;
        this.date = date;
    }

    @Override
    public final void run() {
        // Any pending message 13 is removed before the shared list is replaced.
        if (this.controller.uiHandler.hasMessages(13)) {
            this.controller.uiHandler.removeMessages(13);
        }
        LuaTvListLoader loader = null;
        ProgramSchedule schedule = null;
        // The cache is keyed by channel ID alone; the date is used only when a load is needed.
        if (this.controller.guideCache.containsKey(channelId)) {
            SoftReference<ProgramSchedule> softRef = this.controller.guideCache.get(channelId);
            // A missing or cleared soft reference forces a reload, and the fresh result replaces
            // the entry. A null schedule is stored as a reference whose get() is null, so the next
            // run loads again.
            if (softRef == null || softRef.get() == null) {
                loader = new LuaTvListLoader(
                            this.channelId,
                            this.controller.context,
                            this.date);
                schedule = loader.loadSchedule();
                this.controller.guideCache.put(
                        this.channelId,
                        new SoftReference<ProgramSchedule>(schedule));
            } else {
                schedule = softRef.get();
            }
        } else {
            loader = new LuaTvListLoader(
                        this.channelId, this.controller.context, this.date);
            schedule = loader.loadSchedule();
            this.controller.guideCache.put(
                    this.channelId,
                    new SoftReference<ProgramSchedule>(schedule));
        }
        // A new list is assigned on every run, so with an empty schedule the handler sees an empty
        // list and programCount keeps its earlier value.
        this.controller.programInfoList = new ArrayList<ProgramItem>();
        if (schedule == null || schedule.sections == null
                || schedule.sections.size() == 0) {
        } else {
            ProgramItem programItem;
            this.controller.programInfoList.clear();

            // current time in minutes since midnight
            final Calendar calendar = Calendar.getInstance();
            final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            final String currentTime = sdf.format(calendar.getTime());
            final String[] timeFlag = currentTime.split(":");
            final int currentMinute = Integer.parseInt(timeFlag[0]) * 60
                    + Integer.parseInt(timeFlag[1]);
            String[] programTimeFlag = null;
            int programTimeMinute = 0;
            final ArrayList<ProgramItem> firstSecionList = schedule.sections
                    .get(0);
            for (int j = 0; j < firstSecionList.size(); j++) {
                programItem = firstSecionList.get(j);
                programTimeFlag = programItem.time.split(":");
                // Entries whose time isn't two digit groups split by a colon are left out.
                if (programTimeFlag == null || programTimeFlag.length != 2
                        || !TextUtils.isDigitsOnly(programTimeFlag[0])
                        || !TextUtils.isDigitsOnly(programTimeFlag[1])) {
                } else {
                    programTimeMinute = Integer.parseInt(programTimeFlag[0])
                            * 60 + Integer.parseInt(programTimeFlag[1]);
                    // Only entries strictly later than now are kept: at 20:00, a 20:00 entry is
                    // dropped and a 20:30 entry kept.
                    if (programTimeMinute > currentMinute) {
                        this.controller.programInfoList.add(programItem);
                    }
                }
            }
            // The second section is appended whole without a time check. With 3 upcoming entries
            // and a second section of 5, the list holds 8 and programCount is 5.
            if (schedule.sections.size() >= 2) {
                this.controller.programInfoList.addAll(schedule.sections.get(1));
                this.controller.programCount = schedule.sections.get(1).size();
            } else {
                this.controller.programCount = 0;
            }
        }

        // arg1 carries messageArg so the handler receives the constructor's choice.
        final Message message = this.controller.uiHandler.obtainMessage(13);
        message.arg1 = this.messageArg;
        this.controller.uiHandler.sendMessage(message);
    }
}
