/*
 * Finds, on a background thread, the programme airing now and the one after it for a channel and
 * date, and hands both to the MediaControllerTV. It loads a ProgramSchedule through
 * LuaTvListLoader and compares the first section's start times with the clock. It writes the two
 * display strings into the controller's currentProgram and nextProgram fields and then sends
 * message 12 to the controller's uiHandler. The fields are written before the message so the
 * handler reads finished values, and every path sends message 12 once.
 */
package com.quadarex.wedgit;

import android.text.TextUtils;

import com.quadarex.R;
import com.quadarex.model.ProgramItem;
import com.quadarex.model.ProgramSchedule;
import com.quadarex.playlist.LuaTvListLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 加载获取当前日期节目单
 *
 */
final class CurrentProgramLoader extends Thread {
    /**
     * 频道ID
     */
    private String            channelId;
    /**
     * 日期
     */
    private String            date;
    final MediaControllerTV   controller;

    /**
     * 实例化对象
     * @param mediaController 直播播码器控制对象
     * @param channelId 频道ID
     * @param date 日期
     */
    public CurrentProgramLoader(
            final MediaControllerTV mediaController,
            final String channelId,
            final String date) {
        this.controller = mediaController;
        this.channelId = channelId;
        this.date = date;
    }

    @Override
    public final void run() {
        final LuaTvListLoader loader = new LuaTvListLoader(
                this.channelId,
                this.controller.context,
                this.date);
        final ProgramSchedule schedule = loader.loadSchedule();
        // With no schedule or no sections, both fields get the actual string resource and the
        // handler is still notified.
        if (schedule == null || schedule.sections == null
                || schedule.sections.size() == 0) {
            this.controller.currentProgram = this.controller.context
                    .getString(R.string.actual);
            this.controller.nextProgram = this.controller.context
                    .getString(R.string.actual);
        } else {
            // find the current and next program by the current time
            final Calendar calendar = Calendar.getInstance();
            final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            final String currentTime = sdf.format(calendar.getTime());
            final String[] timeFlag = currentTime.split(":");
            // Now as minutes since midnight: at 14:35 this gives 14*60+35 = 875.
            final int currentMinute = Integer.parseInt(timeFlag[0]) * 60
                    + Integer.parseInt(timeFlag[1]);
            String[] programTimeFlag = null;
            int programTimeMinute = 0;
            final ArrayList<ProgramItem> firstSecionList = schedule.sections
                    .get(0);
            final int sectionSize = firstSecionList.size();
            for (int j = 0; j < sectionSize; j++) {
                ProgramItem programItem = firstSecionList.get(j);
                programTimeFlag = programItem.time.split(":");
                // Entries whose time is not two colon-separated digit groups are skipped and never
                // chosen as current or next.
                if (programTimeFlag == null || programTimeFlag.length != 2
                        || !TextUtils.isDigitsOnly(programTimeFlag[0])
                        || !TextUtils.isDigitsOnly(programTimeFlag[1])) {
                } else {
                    programTimeMinute = Integer.parseInt(programTimeFlag[0])
                            * 60 + Integer.parseInt(programTimeFlag[1]);
                    // The first entry starting at or after now marks the boundary: with starts
                    // 14:00 and 15:00 and now 14:35, it is 15:00 at index 1.
                    if (programTimeMinute >= currentMinute) {
                        // When even the first entry has not started yet, that entry is shown as
                        // current and the following one, if any, as next.
                        if (j == 0) {
                            this.controller.currentProgram = programItem.time
                                    + programItem.title;
                            if (sectionSize != 1) {
                                this.controller.nextProgram = firstSecionList
                                        .get(j + 1).time
                                        + firstSecionList.get(j + 1).title;
                            } else {
                                this.controller.nextProgram = this.controller.context
                                        .getString(R.string.actual);
                            }
                        } else {
                            // Otherwise the entry before the boundary is current, so in the
                            // example 14:00 is current and 15:00 next.
                            this.controller.currentProgram = firstSecionList
                                    .get(j - 1).time
                                    + firstSecionList.get(j - 1).title;
                            this.controller.nextProgram = programItem.time
                                    + programItem.title;
                        }
                        this.controller.uiHandler.sendEmptyMessage(12);
                        return;
                    }
                }
            }
            // No entry starts at or after now, so the last entry of the first section is current
            // and next comes from the first entry of the second section when there is one.
            this.controller.currentProgram = firstSecionList
                    .get(firstSecionList.size() - 1).time
                    + firstSecionList.get(firstSecionList.size() - 1).title;
            if (schedule.sections.size() >= 2) {
                this.controller.nextProgram = schedule.sections.get(1).get(0).time
                        + schedule.sections.get(1).get(0).title;
            } else {
                this.controller.nextProgram = this.controller.context
                        .getString(R.string.actual);
            }
        }
        // Reached for an empty schedule and when no entry lies ahead; the early return handles the
        // other case.
        this.controller.uiHandler.sendEmptyMessage(12);
    }
}
