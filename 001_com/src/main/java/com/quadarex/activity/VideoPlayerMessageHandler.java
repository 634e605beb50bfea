/*
 * Drives the video player screen from message codes: each code runs one step, such as choosing a
 * channel or source, starting playback, reacting to a stalled or failed start, showing dialogs and
 * toasts, setting reminders or logging analytics events. Playback takes one of two paths, chosen
 * by useHardwareDecode: videoService with videoViewTV, or playUrl with baiduVideoView. All state
 * lives in fields of the VideoPlayerActivity passed in and in static fields of VideoPlayerActivity
 * and MediaControllerTV, so every case reads and rewrites the same shared player state. Cases
 * chain by posting codes to activity.uiHandler: 20 posts 35, 35 starts playback and posts 33, and
 * 33 rotates sources or moves to the next schedule item through 67. Live channels pick a URL from
 * a source list, while menu 102 channels pick an item from a time schedule and may resolve its URL
 * through a Lua script thread.
 */
package com.quadarex.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarex.R;
import com.quadarex.model.AdItem;
import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ProgramItem;
import com.quadarex.helper.MediaUtils;
import com.quadarex.update.AdConfigUpdater;
import com.quadarex.update.ChannelXmlDownloader;
import com.quadarex.update.LunboXmlDownloader;
import com.quadarex.update.SelfXmlDownloader;
import com.quadarex.playlist.ChannelInfoParser;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.ItemFileReader;
import com.quadarex.wedgit.AppWheelDialog;
import com.quadarex.wedgit.DialogBuilder;
import com.quadarex.wedgit.FileBrowserDialog;
import com.quadarex.wedgit.MediaControllerTV;
import com.quadarex.wedgit.SearchDialog;
import com.quadarex.wedgit.UserDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Handles every message code for one VideoPlayerActivity and keeps no state of its own apart from
 * that reference.
 */
final class VideoPlayerMessageHandler extends Handler {
	/**
	 * The activity whose fields, views and players each case reads and writes; it is set once in
	 * the constructor and never replaced.
	 */
	final VideoPlayerActivity activity;
	
	/**
	 * Uses the no-argument Handler constructor, so messages run on the Looper of the thread that
	 * creates this object, and that thread must have one.
	 */
	VideoPlayerMessageHandler(VideoPlayerActivity activity)
	{
		super();
		this.activity = activity;
	}
	
    /**
     * Runs one step for each message code; codes with no case fall to the empty default and are
     * ignored.
     */
    @Override
    public final void handleMessage(Message msg) {
        // After the activity reports that it is destroyed, every message is dropped, including
        // delayed ones still queued, so no case touches released views or players.
        if (activity.isDestroyed) {
            return;
        } else {
            switch (msg.what) {
                // Plays the channel chosen in the menu: menuIndex is a position in menuIds and
                // secondMenuIndex is a position in that menu's channel list. Case 11 also posts
                // this code, with sour set to 1, to keep the source it picked.
                case 4: {
                    // A queued code 50 hides the bottom bar; removing it first keeps the bar that
                    // the next line shows on screen. Several cases below repeat this pair for the
                    // same reason.
                    if (activity.uiHandler.hasMessages(50)) {
                        activity.uiHandler.removeMessages(50);
                    }
                    activity.mediaController.showBottomBar();
                    // Code 39 plays the error stream, so dropping it stops a stale failure of the
                    // previous channel from replacing the new one.
                    activity.uiHandler.removeMessages(39);
                    Bundle bundle = msg.getData();
                    // Retry and error counters start from zero for each newly chosen channel.
                    VideoPlayerActivity.playMode = 0;
                    activity.isPaused = false;
                    activity.retryIndex = 0;
                    VideoPlayerActivity.retryCount = 0;
                    activity.errorCount = 0;
                    VideoPlayerActivity.isActive = true;
                    // A message without data does nothing beyond the resets above.
                    if (bundle != null) {
                        // Drops the pending 33 playback check and 34 failure check that belong to
                        // the previous channel.
                        activity.uiHandler.removeMessages(33);
                        activity.uiHandler.removeMessages(34);
                        activity.menuPosition = bundle.getInt("menuIndex");
                        activity.savedSecondMenuId = bundle.getInt("secondMenuIndex");
                        // isNetworkOk is set by the fallback below and cleared by the next
                        // request.
                        if (activity.isNetworkOk) {
                            activity.isNetworkOk = false;
                        }
                        // With useItemIcons set, the channel comes straight from
                        // MediaControllerTV.channelList by secondMenuIndex, and menuIndex is not
                        // used to find it.
                        if (MediaControllerTV.useItemIcons) {
                            activity.currentChannel = MediaControllerTV.channelList.get(bundle
                                    .getInt("secondMenuIndex"));
                        } else {
                            // If either index is out of range, or the menu has no list, the catch
                            // falls back to the first channel of the menu at position 1 and sets
                            // isNetworkOk.
                            try {
                                activity.currentChannel = activity.channelsByMenu.get(
                                    activity.menuIds.get(activity.menuPosition).intValue()).get(
                                    activity.savedSecondMenuId);
                            } catch (Exception e) {
                                activity.menuPosition = 1;
                                activity.savedSecondMenuId = 0;
                                activity.currentChannel = activity.channelsByMenu.get(
                                    activity.menuIds.get(activity.menuPosition).intValue()).get(
                                    activity.savedSecondMenuId);
                                new StringBuilder(String.valueOf(activity.menuPosition)).append("--").append(
                                    activity.savedSecondMenuId).toString();
                                activity.isNetworkOk = true;
                            }
                        }
                        new StringBuilder(String.valueOf(activity.currentChannel.uname)).append("--").toString();
                        // Menu id 102, or a uname containing the alilive marker, selects the
                        // schedule path; every other channel uses the live source path further
                        // down.
                        if (activity.menuIds.get(activity.menuPosition).intValue() == 102
                            || activity.currentChannel.uname.indexOf("alilive") != -1) {
                            activity.isPaused = true;
                            // recGroups maps a channel id to its schedule items; a channel with no
                            // entry leaves adItems null, and then nothing is played.
                            activity.adItems = (ArrayList) activity.recGroups.get(activity.currentChannel.id);
                            new StringBuilder(String.valueOf(activity.currentChannel.remark)).append("--").append(
                                activity.currentChannel.cycleSeconds).toString();
                            if (activity.adItems != null) {
                                // The empty check is needed because TextUtils.isDigitsOnly returns
                                // true for an empty string, and Integer.parseInt would then throw.
                                // A cycle length that is not all digits also skips playback.
                                if (!activity.currentChannel.cycleSeconds.equals("")
                                    && TextUtils.isDigitsOnly(activity.currentChannel.cycleSeconds)) {
                                    // Position inside the repeating cycle: with cycleSeconds 3600
                                    // and a second-of-day value of 7300, second is 100.
                                    int second = MediaUtils.getSecondOfDay()
                                        % Integer.parseInt(activity.currentChannel.cycleSeconds);
                                    activity.currentAdItem = null;
                                    // Takes the first item whose end, startTime plus duration,
                                    // lies after second. With items (0, 60) and (60, 120), second
                                    // 100 fails 100 < 60 and passes 100 < 180, so index 1 plays
                                    // with adOffset 40, its position inside that item.
                                    for (int i = 0; i < activity.adItems.size(); i++) {
                                        AdItem adItem = activity.adItems.get(i);
                                        if (second < Integer.parseInt(adItem.startTime)
                                            + Integer.parseInt(adItem.duration)) {
                                            activity.currentAdItem = adItem;
                                            activity.currentUrl = adItem.url;
                                            activity.adIndex = i;
                                            activity.adOffset = second - Integer.parseInt(adItem.startTime);
                                            break;
                                        }
                                    }
                                    // When second lies past the end of every item, playback starts
                                    // at the first item from its beginning.
                                    if (activity.currentAdItem == null) {
                                        activity.currentAdItem = activity.adItems.get(0);
                                        activity.currentUrl = activity.currentAdItem.url;
                                        activity.adIndex = 0;
                                        activity.adOffset = 0;
                                    }
                                    activity.menuCount = activity.currentChannel.sourceCount;
                                    activity.currentName = activity.currentChannel.name;
                                    // A request from case 11 carries sour 1 and keeps the source
                                    // index chosen there; any other request restarts at source 1.
                                    if (bundle.getInt("sour") != 1) {
                                        activity.adRotateIndex = 1;
                                    }
                                    activity.isPlaylistMode = false;
                                    activity.isSourceMode = false;
                                    // If a script named after the item's scriptName with a .lua
                                    // suffix exists in filesDirPath, the URL is resolved by
                                    // LuaUrlResolveThread; otherwise refreshPlayerControls is
                                    // called directly.
                                    if (new File(activity.filesDirPath,
                                        String.valueOf(activity.currentAdItem.scriptName) + ".lua").exists()) {
                                        activity.refreshBackground();
                                        // adStartPosition counts resolve retries for case 33, so
                                        // it is reset before each fresh resolve.
                                        activity.adStartPosition = 0;
                                        new LuaUrlResolveThread(activity, true, activity.currentChannel.name).start();
                                    } else {
                                        activity.refreshPlayerControls();
                                    }
                                }
                                // The flag is cleared only when adItems is present, so a channel
                                // without a schedule leaves the icon-list mode set for the next
                                // request.
                                MediaControllerTV.useItemIcons = false;
                            }
                        } else {
                            activity.adOffset = 0;
                            // menuItemsB holds the live channel's source URLs, addressed below and
                            // in cases 11 and 33 by the 1-based adRotateIndex.
                            activity.menuItemsB = activity.currentChannel.urls;
                            if (activity.menuItemsB == null || activity.menuItemsB.size() == 0) {
                                // No sources: code 34 plays the error stream, or shows the network
                                // dialog when the connection is down.
                                activity.uiHandler.sendEmptyMessage(34);
                            } else {
                                // sourceIndex is 0-based and adRotateIndex 1-based. With three
                                // URLs, sourceIndex 2 plays the third URL and sets index 3; a
                                // sourceIndex of 5 falls back to the first URL and index 1.
                                if (activity.currentChannel.sourceIndex < activity.menuItemsB.size()) {
                                    activity.currentUrl = activity.menuItemsB.get(activity.currentChannel.sourceIndex);
                                    activity.adRotateIndex = activity.currentChannel.sourceIndex + 1;
                                } else {
                                    activity.currentUrl = activity.menuItemsB.get(0);
                                    activity.adRotateIndex = 1;
                                }
                                activity.menuCount = activity.currentChannel.sourceCount;
                                activity.currentName = activity.currentChannel.name;
                                activity.isPlaylistMode = false;
                                activity.isSourceMode = false;
                                activity.mediaController.setCurrentIndex(activity.adRotateIndex);
                                activity.refreshPlayerControls();
                                MediaControllerTV.useItemIcons = false;
                            }
                        }
                    }
                    break;
                }
                // Logs a failing URL as the channel name and the URL joined by a colon.
                case 29:
                    MobclickAgent.onEvent(activity, "ERROR_URL", new StringBuilder(String.valueOf(
                        activity.currentChannel.name)).append(":").append(msg.getData().getString("url")).toString());
                    break;
                case 30:
                    // Case 20 posts this code 60000 ms after a channel starts and removes any
                    // pending one first, so the event is logged only for a channel that stays
                    // current for a minute.
                    MobclickAgent.onEvent(activity, "HOT_TV", activity.currentName);
                    break;
                case 65:
                    // Toggles the channel in msg.obj as a favorite: adManager holds the stored
                    // list and channelsByMenu entry 100 holds the same channels in memory.
                    ChannelInfo channel = (ChannelInfo) msg.obj;
                    // The first tip text is kept for a removal; the add branch replaces it with
                    // the second.
                    String tip = "取消收藏成功";
                    if (activity.adManager.hasTv(channel.id)) {
                        activity.adManager.deleteTv(channel.id);
                        ArrayList list = activity.channelsByMenu.get(100);
                        if (list != null && list.size() > 0) {
                            // pos ends at the index of the channel with the same id; if no id
                            // matches it equals the list size, and the guard below removes
                            // nothing.
                            int pos = 0;
                            for (Iterator it = list.iterator(); it.hasNext();) {
                                ChannelInfo ci = (ChannelInfo) it.next();
                                if (ci.id.equals(channel.id)) {
                                    break;
                                }
                                pos++;
                            }

                            if (activity.channelsByMenu.get(100).size() > pos) {
                                activity.channelsByMenu.get(100).remove(pos);
                            }
                        }
                        // Shop mode is switched off after a removal and on after an addition, so
                        // the controller reflects the new favorite state.
                        activity.mediaController.setShopMode(false);
                    } else {
                        tip = "添加收藏成功";
                        activity.adManager.addTv(channel);
                        // The in-memory list is appended only when it already exists; otherwise
                        // only adManager records the channel.
                        if (activity.channelsByMenu.get(100) != null) {
                            activity.channelsByMenu.get(100).add(channel);
                        }
                        activity.mediaController.setShopMode(true);
                    }
                    // A custom toast view is built so the tip uses the toast_bg background and a
                    // size scaled to the screen.
                    LinearLayout toastLayout = new LinearLayout(activity);
                    TextView tv = new TextView(activity);
                    tv.setText(tip);
                    tv.setBackgroundResource(R.drawable.toast_bg);
                    // The size is in density-independent pixels, scaled by the application's
                    // screen scale.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 25F);
                    tv.setGravity(Gravity.CENTER);
                    // Sizes are given for a 1920x1080 layout and scaled to the real screen: on
                    // 1280x720 the view is 240 by 40 pixels.
                    toastLayout.addView(tv, new android.widget.LinearLayout.LayoutParams(
                        (int) (((float) AliliveApplication.screenWidth / 1920F) * 360F),
                        (int) (((float) AliliveApplication.screenHeight / 1080F) * 60F)));
                    Toast toast = new Toast(activity);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    // The toast sits 90 layout pixels above the bottom edge, which is 60 pixels on
                    // a 720-pixel-high screen.
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (((float) AliliveApplication.screenHeight / 1080F) * 90F));
                    toast.setView(toastLayout);
                    toast.show();
                    break;
                case 64:
                    // Reloads the updown preference, default true, and logs the new value as text.
                    activity.upDownSwitch = activity.prefs.getBoolean("updown", true);
                    MobclickAgent.onEvent(activity, "UP_DOWN", (new StringBuilder(String.valueOf(activity.upDownSwitch))).toString());
                    break;
                case 59:
                    // Reloads the leftright preference, default true, and logs the new value as
                    // text.
                    activity.leftRightSwitch = activity.prefs.getBoolean("leftright", true);
                    MobclickAgent.onEvent(activity, "RIGHT_LEFT", (new StringBuilder(String.valueOf(activity.leftRightSwitch))).toString());
                    break;
                case 55:
                    // This PendingIntent matches the one built in case 56, same action and request
                    // code 0, so cancel removes any reminder set there before refreshAlarm runs.
                    Intent intent = new Intent("com.quadarex.alarm");
                    PendingIntent sender = PendingIntent.getBroadcast(activity, 0, intent, 0);
                    AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    am.cancel(sender);
                    VideoPlayerActivity.refreshAlarm(activity);
                    break;
                case 56:
                    // A null program does nothing.
                    ProgramItem program = (ProgramItem) msg.obj;
                    if (program != null) {
                        Intent alarmIntent = new Intent("com.quadarex.alarm");
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, alarmIntent, 0);
                        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                        // time must be hour:minute and date must be year-month-day; a missing part
                        // or a non-number throws here, and nothing in this case catches it.
                        String hhmm[] = program.time.split(":");
                        String ymd[] = program.date.split("-");
                        // The year, month, day, hour and minute are taken from the program.
                        // Calendar months are 0-based, hence the minus one.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, Integer.parseInt(ymd[0]));
                        calendar.set(Calendar.MONTH, Integer.parseInt(ymd[1]) - 1);
                        calendar.set(Calendar.DATE, Integer.parseInt(ymd[2]));
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm[0]));
                        calendar.set(Calendar.MINUTE, Integer.parseInt(hhmm[1]));
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        // It fires 60000 ms, one minute, before the program starts. Scheduling
                        // again replaces the earlier reminder, because the PendingIntent is the
                        // same.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() - 60000, pendingIntent);
                    }
                    break;
                case 19:
                	// Shows the format string as a toast and then runs the dialog code of case 25
                	// as well.
                	Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.format), Toast.LENGTH_SHORT).show();
                    // falls through: the user dialog is shown as well
                case 25:
                    // Nothing is shown while settingsDialog is null. An empty username selects the
                    // unbound view, any other value the bound one.
                    if (activity.settingsDialog != null) {
                        activity.settingsDialog.show();
                        if (activity.username.equals("")) {
                            activity.settingsDialog.showUnbound();
                        } else {
                            activity.settingsDialog.showBound();
                        }
                    }
                    break;
                case 26: {
                    // commit writes the cleared username synchronously, so it is saved before
                    // getBinding is called.
                    activity.bindingManager.delBuning();
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putString("username", "");
                    editor.commit();
                    activity.bindingManager.getBinding();
                    break;
                }
                case 333:
                    // Login dialog from createDialog(12), resized after show to 600 by 350 layout
                    // pixels scaled to the screen; on 1280x720 that is 400 by 233 pixels.
                    Dialog loginDialog = activity.createDialog(12);
                    loginDialog.show();
                    WindowManager.LayoutParams params = loginDialog.getWindow().getAttributes();
                    params.width = (int) (((float) AliliveApplication.screenWidth / 1920F) * 600F);
                    params.height = (int) (((float) AliliveApplication.screenHeight / 1080F) * 350F);
                    loginDialog.getWindow().setAttributes(params);
                    break;
                case 123:
                    // historyMap is keyed by the string form of msg.obj, so a number and its text
                    // form give the same key; the refresh runs even when no entry was removed.
                    if (activity.historyMap.containsKey((new StringBuilder(String.valueOf(msg.obj))).toString())) {
                        activity.historyMap.remove((new StringBuilder(String.valueOf(msg.obj))).toString());
                    }
                    activity.videoService.refresh();
                    break;
                case 3700:
                    // The source dialog opens only while playback is active and more than one
                    // source name exists.
                    if (VideoPlayerActivity.isActive && MediaControllerTV.menuNames.length > 1) {
                        activity.mediaController.showSourceDialog();
                    }
                	break;
                case 502:
                	VideoPlayerActivity.handleEvent502(activity);
                	break;
                case 503:
                	VideoPlayerActivity.handleEvent503(activity);
                	break;
                case 504:
                	VideoPlayerActivity.handleEvent504(activity);
                	break;
                case 1:
                	// Startup step, run only when isReadyToPlay allows it: hides the loading
                	// screen, starts the ad config download, attaches player callbacks and then
                	// starts the current channel.
                	if (VideoPlayerActivity.isReadyToPlay(activity)) {
                        // With adSkipped set, the loading screen is hidden 2000 ms later by code
                        // 52; otherwise the same hiding steps run here at once.
                        if (activity.adSkipped) {
                            new AdConfigUpdater("http://channels.example/zbinterfaceimg.php?number=1", activity, activity.uiHandler).start();
                            activity.uiHandler.sendEmptyMessageDelayed(52, 2000L);
                        } else {
                            activity.loadCircleImage.clearAnimation();
                            activity.loadLayout.setVisibility(View.GONE);
                            activity.loadBgImage.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Only a bitmap that is present and not yet recycled is recycled, and
                            // then its reference is cleared.
                            if (activity.loadBitmap != null && !activity.loadBitmap.isRecycled()) {
                                activity.loadBitmap.recycle();
                                VideoPlayerActivity.clearLoadBitmap(activity);
                                System.gc();
                            }
                            (new AdConfigUpdater("http://channels.example/zbinterfaceimg.php?number=1", activity, activity.uiHandler)).start();
                        }
                        // Aspect ratio comes from the aspectratio preference with default 3; case
                        // 58 changes it from a message argument.
                        activity.videoViewTV.setScreenRatio(activity.prefs.getInt("aspectratio", 3));
                        VideoPlayerActivity.refreshAlarm(activity);
                        // Both players get callbacks, so prepared, info, error and completion
                        // events arrive on either decoder path; the videoViewTV wrappers receive
                        // this handler.
                        activity.baiduVideoView.setOnPreparedListener(activity);
                        activity.baiduVideoView.setOnErrorListener(activity);
                        activity.baiduVideoView.setOnInfoListener(activity);
                        activity.baiduVideoView.setOnCompletionListener(activity);
                        activity.videoViewTV.setPreparedCallback(new PlayerPreparedListener(this));
                        activity.videoViewTV.setInfoCallback(new PlayerInfoListener(this));
                        activity.videoViewTV.setErrorCallback(new PlayerErrorListener(this));
                        activity.videoViewTV.setCompletionCallback(new PlayerCompletionListener(this));
                        // Menu 102 reads currentAdItem, which the schedule selection in cases such
                        // as 4, 5 or 66 sets.
                        if (activity.menuIds.get(activity.menuPosition).intValue() == 102) {
                            if (!(new File(activity.filesDirPath, (new StringBuilder(String.valueOf(activity.currentAdItem.scriptName))).append(".lua").toString())).exists()) {
                                activity.refreshPlayerControls();
                            } else {
                                activity.refreshBackground();
                                activity.adStartPosition = 0;
                                (new LuaUrlResolveThread(activity, true, activity.currentChannel.name)).start();
                            }
                        } else {
                            activity.refreshPlayerControls();
                        }
                    }
                	break;
                case 0:
                	// Plays currentUrl as source 1. The software path does not play at once: code
                	// 32 calls playUrl after hideDelay, and a running URL resolve task is
                	// cancelled and reset before that.
                	if (activity.useHardwareDecode) {
                        activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                    } else {
                        activity.showVideoView();
                        if (activity.urlResolveTask != null) {
                            activity.urlResolveTask.cancel(true);
                            VideoPlayerActivity.resetUrlResolve(activity);
                        }
                        activity.uiHandler.sendEmptyMessageDelayed(32, activity.hideDelay);
                    }
                    activity.mediaController.setCurrentIndex(1);
                	break;
                case 10:
                    // Opens the search dialog, which receives uiHandler, with the shared dialog
                    // window animation.
                    Dialog dialog = new SearchDialog(activity, activity.uiHandler);
                    dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                    dialog.show();
                	break;
                case 11:
                    // Switches the current live channel to source msg.arg1, counted from 1.
                    activity.uiHandler.removeMessages(39);
                    activity.adRotateIndex = msg.arg1;
                    activity.isPlaylistMode = false;
                    activity.isSourceMode = false;
                    // Direct play happens only when the index is within menuCount and neither the
                    // menu nor the transient source view is showing; an index above menuCount with
                    // both hidden does nothing beyond clearing the flags above.
                    if (activity.adRotateIndex <= activity.menuCount && !MediaControllerTV.isMenuShowing
                        && !MediaControllerTV.isTransient) {
                        activity.uiHandler.removeMessages(33);
                        activity.uiHandler.removeMessages(34);
                        if (activity.uiHandler.hasMessages(50)) {
                            activity.uiHandler.removeMessages(50);
                        }
                        activity.showAd();
                        activity.mediaController.showBottomBar();
                        activity.mediaController.invalidate();
                        activity.firstPlay = false;
                        // An index of 0 or below is clamped to 1, so get(adRotateIndex - 1) never
                        // receives a negative index.
                        if (activity.adRotateIndex <= 0) {
                            activity.adRotateIndex = 1;
                        }
                        activity.currentUrl = activity.menuItemsB.get(activity.adRotateIndex - 1);
                        activity.currentChannel.sourceIndex = activity.adRotateIndex - 1;
                        if (activity.useHardwareDecode) {
                            activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                            // If playback has not started, code 33 runs after 10000 ms on the
                            // hardware path and after 20000 ms on the software path.
                            activity.uiHandler.sendEmptyMessageDelayed(33, 10000);
                        } else {
                            // A software player that is not idle is stopped and marked idle before
                            // playUrl, so the new URL starts from a stopped player.
                            if (activity.playerState != PlayerState.PLAYER_IDLE) {
                                activity.baiduVideoView.stopPlayback();
                                activity.playerState = PlayerState.PLAYER_IDLE;
                            }
                            if (activity.urlResolveTask != null) {
                                activity.urlResolveTask.cancel(true);
                            }
                            activity.playUrl(activity.currentUrl);
                            activity.uiHandler.sendEmptyMessageDelayed(33, 20000);
                        }
                        activity.mediaController.setCurrentIndex(activity.adRotateIndex);
                    } else if (MediaControllerTV.isMenuShowing) {
                        // While the menu is open the choice goes through code 4 with the menu's
                        // current type and channel positions, and sour 1 makes case 4 keep the
                        // chosen source on the schedule path.
                        activity.mediaController.setCurrentIndex(activity.adRotateIndex);
                        VideoPlayerActivity.selectedSourceIndex = activity.adRotateIndex;
                        Message menuMsg = new Message();
                        Bundle menuBundle = new Bundle();
                        menuBundle.putInt("menuIndex", MediaControllerTV.currentTypeIndex);
                        menuBundle.putInt("secondMenuIndex", MediaControllerTV.currentChannelIndex);
                        menuBundle.putInt("sour", 1);
                        menuMsg.setData(menuBundle);
                        menuMsg.what = 4;
                        activity.uiHandler.sendMessage(menuMsg);
                        new StringBuilder(String.valueOf(activity.adRotateIndex)).toString();
                    } else if (MediaControllerTV.isTransient) {
                        // In the transient view the focused source item is clicked through the
                        // controller with the lunbo tag.
                        activity.mediaController.setCurrentIndex(activity.adRotateIndex);
                        VideoPlayerActivity.selectedSourceIndex = activity.adRotateIndex;
                        activity.mediaController.onSourceItemClick(MediaControllerTV.focusedView, false, "lunbo");
                    }
                    break;
                case 23:
                    // Error dialog from createDialog(6), resized after show with the same 600 by
                    // 350 scaling as the other dialogs.
                    Dialog errorDialog = activity.createDialog(6);
                    errorDialog.show();
                    WindowManager.LayoutParams layoutParams = errorDialog.getWindow().getAttributes();
                    layoutParams.width = (int) (((float) AliliveApplication.screenWidth / 1920F) * 600F);
                    layoutParams.height = (int) (((float) AliliveApplication.screenHeight / 1080F) * 350F);
                    errorDialog.getWindow().setAttributes(layoutParams);
                	break;
                case 40:
                    // Closes the browser dialog that case 47 opened, then reads channel items from
                    // the file at path; a null or empty result shows nothing.
                    if (activity.menuDialog != null) {
                        activity.menuDialog.dismiss();
                    }
                    activity.userChannels = ItemFileReader.readItems(msg.getData().getString("path"));
                    if (activity.userChannels != null && activity.userChannels.size() != 0) {
                        // With a non-empty native collection the user is asked whether to replace
                        // it, with ReloadPlaylistDialogListener and ClearDialogClickListener on
                        // the two buttons; otherwise a confirm dialog uses LocalAddClickListener
                        // and DismissClickListener.
                        if (!activity.adManager.isNativeCollectionEmpty()) {
                            MobclickAgent.onEvent(activity, "LOCAL_ADD", "LOCAL_ADD");
                            Dialog d = (new DialogBuilder(activity, true)).setTitle("是否替换原有列表？").setNativeText("是").setPositiveText("否").setPositiveListener(new ReloadPlaylistDialogListener(this)).setNativeListener(new ClearDialogClickListener(this)).build();
                            d.show();
                            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
                            lp.width = (int) (((float) AliliveApplication.screenWidth / 1920F) * 600F);
                            lp.height = (int) (((float) AliliveApplication.screenHeight / 1080F) * 350F);
                            d.getWindow().setAttributes(lp);
                        } else {
                            Dialog d = (new DialogBuilder(activity, true)).setTitle("是否确定添加?").setPositiveListener(new LocalAddClickListener(this)).setNativeListener(new DismissClickListener(this)).build();
                            d.show();
                            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
                            lp.width = (int) (((float) AliliveApplication.screenWidth / 1920F) * 600F);
                            lp.height = (int) (((float) AliliveApplication.screenHeight / 1080F) * 350F);
                            d.getWindow().setAttributes(lp);
                        }
                    }
                	break;
                  
                case 5:
                    // Picks a channel either by menu id and channel name or by one global channel
                    // number, then plays it.
                    Bundle numberBundle = msg.getData();
                    if (numberBundle != null) {
                        activity.uiHandler.removeMessages(34);
                        // The isalibaba form carries menuId and a channel name. If the id is not
                        // in menuIds, menuPosition keeps its old value; if no name matches,
                        // savedSecondMenuId keeps its old value too.
                        if (numberBundle.getBoolean("isalibaba", false)) {
                            activity.savedMenuId = numberBundle.getInt("menuId");
                            for (int i = 0; i < activity.menuIds.size(); i++) {
                                if (activity.menuIds.get(i).intValue() == activity.savedMenuId) {
                                    activity.menuPosition = i;
                                    break;
                                }
                            }

                            ArrayList menuChannels = activity.channelsByMenu.get(activity.savedMenuId);
                            if (menuChannels != null) {
                                int i = 0;
                                Iterator iterator = menuChannels.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    ChannelInfo ci = (ChannelInfo) iterator.next();
                                    if (ci.name.equals(numberBundle.getString("name"))) {
                                        activity.savedSecondMenuId = i;
                                        break;
                                    }
                                    i++;
                                } while (true);
                            }
                        } else {
                            // groupEndIndexes holds the cumulative end of each menu group in one
                            // global numbering. With entries 10, 25 and 40, number 12 stops at pos
                            // 1 because 12 < 25 and becomes item 12 - 10 = 2 of that group; number
                            // 7 stays in group 0 as item 7.
                            int number = numberBundle.getInt("number");
                            if (number < activity.groupEndIndexes[-1 + activity.groupEndIndexes.length]) {
                                int pos = -1;
                                do {
                                    pos++;
                                    if (pos >= activity.groupEndIndexes.length || number < activity.groupEndIndexes[pos]) {
                                        break;
                                    }
                                } while (true);
                                activity.menuPosition = pos;
                                if (pos == 0) {
                                    activity.savedSecondMenuId = number;
                                } else {
                                    activity.savedSecondMenuId = number - activity.groupEndIndexes[-1 + pos];
                                }
                            } else {
                                // A number at or past the last end selects the last item of the
                                // last group: with 10, 25 and 40, number 45 gives group 2 and item
                                // 40 - 25 - 1 = 14. This reads the last two entries of the array.
                                activity.menuPosition = -1 + activity.groupEndIndexes.length;
                                activity.savedSecondMenuId = activity.groupEndIndexes[-1 + activity.groupEndIndexes.length]
                                    - activity.groupEndIndexes[-2 + activity.groupEndIndexes.length] - 1;
                            }
                        }
                        // Menu id 97 needs a bound user: with an empty username the login dialog
                        // of code 333 opens instead of playback.
                        if (activity.menuIds.get(activity.menuPosition).intValue() == 97 && activity.username.equals("")) {
                            activity.uiHandler.sendEmptyMessage(333);
                        } else {
                            // The controller selection is updated first, then currentChannel is
                            // read again from the same two indexes.
                            activity.mediaController.selectChannel(activity.menuPosition, activity.savedSecondMenuId);
                            activity.currentChannel = activity.channelsByMenu.get(
                                activity.menuIds.get(activity.menuPosition).intValue()).get(
                                activity.savedSecondMenuId);
                            activity.mediaController.setCurrentItem(activity.currentChannel);
                            // The schedule path uses the same item search as case 4 and always
                            // restarts at source 1.
                            if (activity.menuIds.get(activity.menuPosition).intValue() == 102) {
                                activity.adItems = (ArrayList) activity.recGroups.get(activity.currentChannel.id);
                                if (!activity.currentChannel.cycleSeconds.equals("")
                                    && TextUtils.isDigitsOnly(activity.currentChannel.cycleSeconds)) {
                                    int second = MediaUtils.getSecondOfDay()
                                        % Integer.parseInt(activity.currentChannel.cycleSeconds);
                                    activity.currentAdItem = null;
                                    for (int index = 0; index < activity.adItems.size(); index++) {
                                        AdItem adItem = activity.adItems.get(index);
                                        if (second < Integer.parseInt(adItem.startTime)
                                            + Integer.parseInt(adItem.duration)) {
                                            activity.currentAdItem = adItem;
                                            activity.currentUrl = adItem.url;
                                            activity.adIndex = index;
                                            activity.adOffset = second - Integer.parseInt(adItem.startTime);
                                            break;
                                        }
                                    }

                                    if (activity.currentAdItem == null) {
                                        activity.currentAdItem = activity.adItems.get(0);
                                        activity.currentUrl = activity.currentAdItem.url;
                                        activity.adIndex = 0;
                                        activity.adOffset = 0;
                                    }
                                    activity.menuCount = activity.currentChannel.sourceCount;
                                    activity.currentName = activity.currentChannel.name;
                                    activity.adRotateIndex = 1;
                                    activity.isPlaylistMode = false;
                                    activity.isSourceMode = false;
                                    if (!new File(activity.filesDirPath,
                                        String.valueOf(activity.currentAdItem.scriptName) + ".lua").exists()) {
                                        activity.refreshPlayerControls();
                                    } else {
                                        activity.refreshBackground();
                                        activity.adStartPosition = 0;
                                        new LuaUrlResolveThread(activity, true, activity.currentChannel.name).start();
                                    }
                                }
                            } else {
                                activity.adOffset = 0;
                                activity.menuItemsB = activity.currentChannel.urls;
                                // No sources: code 34 handles the failure, and the return also
                                // skips the NUMBER_SELECT event below.
                                if (activity.menuItemsB == null || activity.menuItemsB.size() == 0) {
                                    activity.uiHandler.sendEmptyMessage(34);
                                    return;
                                }
                                if (activity.currentChannel.sourceIndex < activity.menuItemsB.size()) {
                                    activity.currentUrl = activity.menuItemsB.get(activity.currentChannel.sourceIndex);
                                    activity.adRotateIndex = activity.currentChannel.sourceIndex + 1;
                                } else {
                                    activity.currentUrl = activity.menuItemsB.get(0);
                                    activity.adRotateIndex = 1;
                                }
                                activity.menuCount = activity.currentChannel.sourceCount;
                                activity.currentName = activity.currentChannel.name;
                                activity.isPlaylistMode = false;
                                activity.isSourceMode = false;
                                activity.mediaController.setCurrentIndex(activity.adRotateIndex);
                                activity.refreshPlayerControls();
                            }
                            MobclickAgent.onEvent(activity, "NUMBER_SELECT", activity.currentName);
                        }
                    }
                    break;
                case 28:
                    // msg.getData() returns an empty bundle when none was set, so a missing
                    // backTitle arrives as null.
                    Bundle backBundle = msg.getData();
                    // Enters playback mode, driven by dianboController, under "backTitle".
                    // Live-source mode is turned off.
                    String backTitle = backBundle.getString("backTitle");
                    MobclickAgent.onEvent(activity, "LOOK_BACK", activity.currentName);
                    if (activity.uiHandler.hasMessages(50)) {
                        activity.uiHandler.removeMessages(50);
                    }
                    activity.mediaController.showBottomBar();
                    activity.mediaController.setInfoTitle(backTitle, activity.showControls);
                    // dianboController is static, so the title set here is shared by every user of
                    // that controller.
                    VideoPlayerActivity.dianboController.setTitle(backTitle);
                    activity.isPlaylistMode = true;
                    activity.isSourceMode = false;
                    activity.firstPlay = false;
                    break;
                case 41:
                    // Starts a playlist from the url string array in the message: index 0 plays
                    // first, and channel selection is locked while play mode is on.
                    VideoPlayerActivity.playMode = 0;
                    activity.isPaused = true;
                    activity.retryIndex = 0;
                    VideoPlayerActivity.retryCount = 0;
                    VideoPlayerActivity.isActive = true;
                    activity.errorCount = 0;
                    VideoPlayerActivity.isFirst = true;
                    activity.playlistIndex = -1;
                    Bundle data = msg.getData();
                    activity.playlistUrls = null;
                    activity.playlistUrls = data.getStringArray("url");
                    // A null or empty array shows the error dialog from createDialog(8); it is
                    // created once and then reused, also by case 27.
                    if (activity.playlistUrls != null && activity.playlistUrls.length != 0) {
                        activity.adOffset = 0;
                        activity.currentUrl = activity.playlistUrls[0];
                        activity.playlistIndex = 0;
                        activity.isInPlayMode = true;
                        VideoPlayerActivity.dianboController.setTitle(data.getString("name"));
                        VideoPlayerActivity.dianboController.show();
                        activity.mediaController.setSelectionLocked(activity.isInPlayMode);
                        if (activity.useHardwareDecode) {
                            activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                        } else {
                            // The software path prepares local playback, shows the video view and
                            // cancels any running resolve task before playUrl.
                            VideoPlayerActivity.prepareLocalPlayback(activity);
                            activity.showVideoView();
                            if (activity.urlResolveTask != null) {
                                activity.urlResolveTask.cancel(true);
                                VideoPlayerActivity.resetUrlResolve(activity);
                            }
                            activity.playUrl(activity.currentUrl);
                        }
                    } else {
                        if (activity.errorDialog == null) {
                            activity.errorDialog = activity.createDialog(8);
                        }
                        activity.errorDialog.show();
                        WindowManager.LayoutParams lp = activity.errorDialog.getWindow().getAttributes();
                        lp.width = (int) (((float) AliliveApplication.screenWidth / 1920F) * 600F);
                        lp.height = (int) (((float) AliliveApplication.screenHeight / 1080F) * 350F);
                        activity.errorDialog.getWindow().setAttributes(lp);
                    }
                	break;
                case 47:
                    // The browser dialog is kept in menuDialog so that case 40 can dismiss it.
                    activity.menuDialog = new FileBrowserDialog(activity, activity.uiHandler);
                    activity.menuDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                    activity.menuDialog.show();
                    break;
                case 21:
                    // Starts FavoriteUpdateThread with msg.arg1 on its own thread; case 7 starts
                    // the same thread type without an argument.
                    new FavoriteUpdateThread(activity, msg.arg1).start();
                    break;
                case 34:
                    // Failure check: with no connection it shows the network dialog once; with a
                    // connection it replaces a player that is not playing with the error stream.
                    activity.uiHandler.removeMessages(33);
                    activity.uiHandler.removeMessages(34);
                    activity.firstPlay = false;
                    if (!activity.networkMonitor.isConnected()) {
                        // isOffline keeps a second dialog and poll thread from starting while the
                        // first is up; case 15 clears it when the connection returns.
                        if (activity.isOffline) {
                            break;
                        }
                        activity.networkDialog = activity.createDialog(5);
                        activity.networkDialog.show();
                        WindowManager.LayoutParams lp = activity.networkDialog.getWindow().getAttributes();
                        lp.width = (int) (((float) AliliveApplication.screenWidth / 1920F) * 600F);
                        lp.height = (int) (((float) AliliveApplication.screenHeight / 1080F) * 350F);
                        activity.networkDialog.getWindow().setAttributes(lp);
                        ProgressPollThread pollThread = new ProgressPollThread(activity, (byte) 0);
                        activity.isOffline = true;
                        pollThread.start();
                    } else if (!activity.isFinishing()) {
                        // Nothing happens while the activity is finishing or while the active
                        // player is already playing.
                        if (activity.useHardwareDecode) {
                            if (!activity.videoViewTV.isPlaying()) {
                                if (activity.playDialog != null && activity.playDialog.isShowing()) {
                                    activity.playDialog.dismiss();
                                    VideoPlayerActivity.onDialogDismissed(activity);
                                }
                                // The error stream plays through the same path as any source,
                                // followed by another 33 check after 10000 ms.
                                activity.currentUrl = "http://media-cdn.example/stream_error.flv";
                                activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                                activity.uiHandler.sendEmptyMessageDelayed(33, 10000);
                            }
                        } else if (!activity.baiduVideoView.isPlaying()) {
                            if (activity.playDialog != null && activity.playDialog.isShowing()) {
                                activity.playDialog.dismiss();
                                VideoPlayerActivity.onDialogDismissed(activity);
                            }
                            activity.currentUrl = "http://media-cdn.example/stream_error.flv";
                            activity.playUrl(activity.currentUrl);
                            activity.uiHandler.sendEmptyMessageDelayed(33, 10000);
                        }
                    }
                    break;
                case 39:
                    // Unlike case 34, this plays the error stream without checking the connection
                    // or whether a player is running.
                    activity.uiHandler.removeMessages(39);
                    if (activity.playDialog != null && activity.playDialog.isShowing()) {
                        activity.playDialog.dismiss();
                        VideoPlayerActivity.onDialogDismissed(activity);
                    }
                    activity.currentUrl = "http://media-cdn.example/stream_error.flv";
                    if (activity.useHardwareDecode) {
                        activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                    } else {
                        activity.playUrl(activity.currentUrl);
                    }
                    activity.uiHandler.sendEmptyMessageDelayed(33, 10000);
                    break;
                case 16:
                    // Replays currentUrl on the active decoder, clearing isAdPlaying first on the
                    // hardware path. Case 500 posts this code 10000 ms after it shows the loading
                    // image, and case 15 posts it when the connection returns.
                    activity.uiHandler.removeMessages(39);
                    if (activity.useHardwareDecode) {
                        activity.isAdPlaying = false;
                        activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                    } else {
                        if (activity.urlResolveTask != null) {
                            activity.urlResolveTask.cancel(true);
                        }
                        if (activity.playerState != PlayerState.PLAYER_IDLE) {
                            activity.baiduVideoView.stopPlayback();
                            activity.playerState = PlayerState.PLAYER_IDLE;
                        }
                        activity.playUrl(activity.currentUrl);
                    }
                	break;
                case 31:
                    // random lies between 0 and probabilityDenominator - 1 and the test uses <=,
                    // so the chance is (numerator + 1) / denominator: with 10 and 2, the values 0,
                    // 1 and 2 pass, three in ten.
                    int random = (int) (Math.random() * (double) activity.probabilityDenominator);
                    if (random <= activity.probabilityNumerator) {
                        activity.firstPlay = true;
                        activity.seekOffset = 0;
                        (new TimerThread(activity, (byte) 0)).start();
                    } else {
                        activity.firstPlay = false;
                    }
                	break;
                case 32:
                    // Delayed start posted by case 0 after hideDelay.
                    activity.playUrl(activity.currentUrl);
                    break;
                case 35:
                    // Plays the URL carried in the message for the channel whose number equals
                    // numid. Until adFinished is set, the message re-posts itself every 300 ms
                    // with the same data.
                    activity.uiHandler.removeMessages(39);
                    if (activity.adFinished) {
                        Bundle adBundle = msg.getData();
                        // adPlayedOnce is set by case 20 and cleared below, so one request plays
                        // once; a numid from a channel that is no longer current is dropped.
                        if (adBundle.getString("numid").equals(activity.currentChannel.number)
                            && activity.adPlayedOnce) {
                            // volumeLevel 0 marks the first such start: with intentExtras present
                            // the loading image spins, and without them a queued bottom-bar hide
                            // is removed. Later starts only remove that hide. Each start raises
                            // volumeLevel by one.
                            if (activity.volumeLevel == 0) {
                                if (activity.intentExtras == null) {
                                    if (activity.uiHandler.hasMessages(50)) {
                                        activity.uiHandler.removeMessages(50);
                                    }
                                } else if (activity.loadingImage.getVisibility() != View.VISIBLE) {
                                    activity.loadingImage.clearAnimation();
                                    activity.loadingImage.setVisibility(View.VISIBLE);
                                    activity.loadingImage.startAnimation(activity.loadingRotateAnim);
                                }
                            } else if (activity.uiHandler.hasMessages(50)) {
                                activity.uiHandler.removeMessages(50);
                            }
                            activity.volumeLevel = activity.volumeLevel + 1;
                            activity.currentUrl = adBundle.getString("url");
                            activity.adPlayedOnce = false;
                            // Code 31 decides whether TimerThread runs for this start.
                            activity.uiHandler.sendEmptyMessage(31);
                            if (activity.useHardwareDecode) {
                                activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                                activity.uiHandler.sendEmptyMessageDelayed(33, 10000);
                            } else {
                                VideoPlayerActivity.prepareLocalPlayback(activity);
                                activity.playUrl(activity.currentUrl);
                                activity.uiHandler.sendEmptyMessageDelayed(33, 20000);
                            }
                            activity.mediaController.setCurrentIndex(activity.adRotateIndex);
                        }
                    } else {
                        // Removing first keeps a single retry queued even when several 35 messages
                        // arrive before adFinished is set.
                        activity.uiHandler.removeMessages(35);
                        Message retryMsg = activity.uiHandler.obtainMessage(35);
                        retryMsg.setData(msg.getData());
                        activity.uiHandler.sendMessageDelayed(retryMsg, 300L);
                    }
                	break;
                case 45:
                    // Reloads smartswitch, default false; case 33 rotates live sources only while
                    // it is set.
                    activity.smartSwitch = activity.prefs.getBoolean("smartswitch", false);
                	break;
                case 22:
                    // arg1 equal to 1 turns shop mode on; any other value turns it off.
                    activity.mediaController.setShopMode(msg.arg1 == 1);
                	break;
                case 15:
                    // When the connection is back and the network dialog is open, closes it,
                    // clears isOffline and replays through code 16.
                    if (activity.networkMonitor != null && activity.networkMonitor.isConnected()
                        && activity.networkDialog != null) {
                        activity.networkDialog.dismiss();
                        activity.networkDialog = null;
                        activity.isOffline = false;
                        activity.uiHandler.removeMessages(39);
                        activity.uiHandler.sendEmptyMessage(16);
                    }
                    if (activity.endTime == null || activity.endTime.longValue() == 0L) {
                        activity.endTime = activity.startTime;
                    }
                    activity.endTime = activity.startTime;
                	break;
                case 7:
                    new FavoriteUpdateThread(activity).start();
                	break;
                // Runs ListUpdateThread on its own thread with msg.arg1 and the channel in
                // msg.obj.
                case 44:
                    (new ListUpdateThread(activity, msg.arg1, (ChannelInfo) msg.obj)).start();
                    break;
                case 36:
                    // Hides the ad image and, when a play dialog exists, dismisses it and tells
                    // the activity.
                    activity.mediaController.hideAdImage();
                    if (activity.playDialog != null) {
                        activity.playDialog.dismiss();
                        VideoPlayerActivity.onDialogDismissed(activity);
                    }
                	break;
                case 66:
                    // Reads the current channel again from the saved menu and item positions; if
                    // they no longer point at a channel, the message is ignored.
                    try {
                        activity.currentChannel = activity.channelsByMenu.get(
                            activity.menuIds.get(activity.menuPosition).intValue()).get(
                            activity.savedSecondMenuId);
                    } catch (Exception e) {
                        return;
                    }
                    // Only schedule channels of menu 102 act here; a live channel keeps playing
                    // unchanged.
                    if (activity.menuIds.get(activity.menuPosition).intValue() == 102) {
                        activity.adItems = (ArrayList) activity.recGroups.get(activity.currentChannel.id);
                        // Does nothing for a channel with no schedule or whose cycleSeconds is
                        // not numeric.
                        if (activity.adItems != null && activity.adItems.size() != 0) {
                            if (!activity.currentChannel.cycleSeconds.equals("")
                                && TextUtils.isDigitsOnly(activity.currentChannel.cycleSeconds)) {
                                int second = MediaUtils.getSecondOfDay()
                                    % Integer.parseInt(activity.currentChannel.cycleSeconds);
                                activity.currentAdItem = null;
                                for (int index = 0; index < activity.adItems.size(); index++) {
                                    AdItem adItem = activity.adItems.get(index);
                                    if (second < Integer.parseInt(adItem.startTime)
                                        + Integer.parseInt(adItem.duration)) {
                                        activity.currentAdItem = adItem;
                                        activity.currentUrl = adItem.url;
                                        activity.adIndex = index;
                                        activity.adOffset = second - Integer.parseInt(adItem.startTime);
                                        break;
                                    }
                                }

                                if (activity.currentAdItem == null) {
                                    activity.currentAdItem = activity.adItems.get(0);
                                    activity.currentUrl = activity.currentAdItem.url;
                                    activity.adIndex = 0;
                                    activity.adOffset = 0;
                                }
                                activity.menuCount = activity.currentChannel.sourceCount;
                            } else {
                                break;
                            }
                            activity.currentName = activity.currentChannel.name;
                            activity.adRotateIndex = 1;
                            activity.isPlaylistMode = false;
                            activity.isSourceMode = false;
                            if (!new File(activity.filesDirPath,
                                String.valueOf(activity.currentAdItem.scriptName) + ".lua").exists()) {
                                activity.refreshPlayerControls();
                            } else {
                                activity.refreshBackground();
                                activity.adStartPosition = 0;
                                new LuaUrlResolveThread(activity, true, activity.currentChannel.name).start();
                            }
                        }
                    }
                    break;
                case 57:
                    // Lists the files in the ad folder under filesDirPath; adBitmaps is cleared
                    // only when the folder has at least one file, so the old set stays otherwise.
                    File adImgDir = new File((new StringBuilder(String.valueOf(activity.filesDirPath))).append("/ad").toString());
                    if (adImgDir.exists()) {
                        activity.adFiles = adImgDir.listFiles();
                        if (activity.adFiles != null && activity.adFiles.length != 0) {
                            activity.adBitmaps.clear();
                        }
                    }
                    break;
                case 9: {
                	// Full resync: clears the three download flags that case 46 checks, logs the
                	// event and starts the channel, self and lunbo list downloads in parallel.
                	VideoPlayerActivity.prepareSync(activity);
                    activity.isSeeking = false;
                    activity.isBuffering = false;
                    activity.isDownloading = false;
                    MobclickAgent.onEvent(activity, "SYNCHRONISM", "SYNCHRONISM");
                    (new ChannelXmlDownloader("http://channels.example/zbinterface.php", activity, activity.uiHandler)).start();
                    (new SelfXmlDownloader("http://channels.example/zbinterfacerec.php", activity, activity.uiHandler)).start();
                    (new LunboXmlDownloader("http://channels.example/zbinterfacelunbo.php", activity, activity.uiHandler)).start();
                    // SimpleDateFormat months run from 1 to 12, unlike Calendar, so the stored
                    // month needs no adjustment; the three parts are saved under year, month and
                    // day with commit.
                    String date = new SimpleDateFormat("yyyy-MM-dd") .format(new Date()).toString();
                    String dateParts[] = date.split("-");
                    android.content.SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putInt("year", Integer.valueOf(dateParts[0]));
                    editor.putInt("month", Integer.valueOf(dateParts[1]));
                    editor.putInt("day", Integer.valueOf(dateParts[2]));
                    editor.commit();
                    break;
                }
                case 58:
                    // Sets the screen ratio from msg.arg1 on videoViewTV only.
                    activity.videoViewTV.setScreenRatio(msg.arg1);
                    break;
                case 70:
                    MobclickAgent.onEvent(activity, "SCROLL_INFORMATION");
                    // Shows the next banner text; adPosition wraps to 0 past the end, so with
                    // three texts position 2 moves to 0.
                    activity.tipTextView.setVisibility(View.VISIBLE);
                    activity.adPosition = activity.adPosition + 1;
                    if (activity.adPosition > activity.bannerTexts.length - 1) {
                        activity.adPosition = 0;
                    }
                    activity.tipTextView.setContent(activity.getWindowManager(), activity.bannerTexts[activity.adPosition]);
                    activity.tipTextView.startScroll();
                	break;
                case 71:
                    // Hides the banner and posts code 70 after 600000 ms, ten minutes.
                    activity.tipTextView.stopScroll();
                    activity.tipTextView.setVisibility(View.GONE);
                    activity.uiHandler.sendEmptyMessageDelayed(70, 600000L);
                    break;
                case 62:
                    // Logs msg.obj as text; a null object is logged as the text null.
                    MobclickAgent.onEvent(activity, "ORDER", (new StringBuilder()).append(msg.obj).toString());
                	break;
                case 46:
                    // Progress of the three list downloads: type 0 sets isSeeking, type 1
                    // isBuffering and type 2 isDownloading. State -1 clears that flag and restarts
                    // that download; any other state sets it, and the sync prompt appears once all
                    // three flags are set and canShowSyncPrompt allows it.
                    int type = msg.arg1;
                    int state = msg.arg2;
                    if (type == 0) {
                        if (state == -1) {
                            activity.isSeeking = false;
                            (new ChannelXmlDownloader("http://channels.example/zbinterface.php", activity, activity.uiHandler)).start();
                        } else {
                            activity.isSeeking = true;
                            if (activity.isBuffering && activity.isDownloading && activity.canShowSyncPrompt) {
                                activity.settingsDialog.showSyncPrompt();
                            }
                        }
                    } else if (type == 1) {
                        if (state == -1) {
                            activity.isBuffering = false;
                            (new SelfXmlDownloader("http://channels.example/zbinterfacerec.php", activity, activity.uiHandler)).start();
                        } else {
                            activity.isBuffering = true;
                            if (activity.isSeeking && activity.isDownloading && activity.canShowSyncPrompt) {
                                activity.settingsDialog.showSyncPrompt();
                            }
                        }
                    } else if (type == 2) {
                        if (state == -1) {
                            (new LunboXmlDownloader("http://channels.example/zbinterfacelunbo.php", activity, activity.uiHandler)).start();
                            activity.isDownloading = false;
                        } else {
                            activity.isDownloading = true;
                            if (activity.isBuffering && activity.isSeeking && activity.canShowSyncPrompt) {
                                activity.settingsDialog.showSyncPrompt();
                            }
                        }
                    }
                	break;
                // Unknown codes are ignored; where default stands among the labels does not change
                // which case runs.
                default:
                	break;
                case 159:
                	// Splits the tiptitle preference on double semicolons, so a;;b gives two
                	// banner texts, shows the first and logs the event; an empty preference leaves
                	// the banner alone. Case 61 does the same without the event.
                	String timestr = activity.prefs.getString("tiptitle", "");
                	if (!timestr.equals("")) {
                		activity.bannerTexts = timestr.split(";;");
                		activity.adPosition = 0;
                		activity.tipTextView.setVisibility(View.VISIBLE);
                		activity.tipTextView.setContent(activity.getWindowManager(), activity.bannerTexts[activity.adPosition]);
                		activity.tipTextView.startScroll();
                		MobclickAgent.onEvent(activity, "SCROLL_INFORMATION");
                	}
                	break;
                case 67:
                	// Moves to the next schedule item, starting it from offset 0.
                	activity.adOffset = 0;
                    // At the last item a looping channel wraps to index 0; a channel that does not
                    // loop starts LoadRecommendTask and a self-list download instead of playing.
                    if (activity.adIndex == activity.adItems.size() - 1) {
                        if (activity.currentChannel.loop) {
                            activity.adIndex = 0;
                            activity.currentAdItem = activity.adItems.get(activity.adIndex);
                            activity.currentUrl = activity.currentAdItem.url;
                            if (new File(activity.filesDirPath,
                                (new StringBuilder(String.valueOf(activity.currentAdItem.scriptName))).append(".lua").toString())
                                .exists()) {
                                activity.adStartPosition = 0;
                                (new LuaUrlResolveThread(activity, false, activity.currentChannel.name)).start();
                            } else {
                                // Without a script, code 69 plays the item URL directly.
                                activity.uiHandler.sendEmptyMessage(69);
                            }
                        } else {
                            (new Thread(new  LoadRecommendTask(this))).start();
                            (new SelfXmlDownloader("http://channels.example/zbinterfacerec.php", activity)).start();
                        }
                    } else {
                        // The pre-increment advances adIndex before the lookup: from index 1 the
                        // item at index 2 plays.
                        activity.currentAdItem = activity.adItems.get(++activity.adIndex);
                        activity.currentUrl = activity.currentAdItem.url;
                        if (new File(activity.filesDirPath,
                            (new StringBuilder(String.valueOf(activity.currentAdItem.scriptName))).append(".lua").toString())
                            .exists()) {
                            activity.adStartPosition = 0;
                            (new LuaUrlResolveThread(activity, false, activity.currentChannel.name)).start();
                        } else {
                            activity.uiHandler.sendEmptyMessage(69);
                        }
                    }
                	break;
                case 68:
                    activity.refreshPlayerControls();
                    break;
                case 69:
                	 // Plays currentUrl as it stands on the active decoder, with no stop, cancel
                	 // or follow-up check.
                	 if (activity.useHardwareDecode) {
                         activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                     } else {
                         activity.playUrl(activity.currentUrl);
                     }
                	break;
                case 501:
                	 // Cancels the pending error stream and replay and hides the loading image
                	 // shown by cases 500 and 35.
                	 activity.uiHandler.removeMessages(39);
                     activity.uiHandler.removeMessages(16);
                     if (activity.loadingImage.getVisibility() == View.VISIBLE) {
                         activity.loadingImage.clearAnimation();
                         activity.loadingImage.setVisibility(View.GONE);
                     }
                	break;
                case 500:
                	 // Drops any pending replay, then checks the connection in the same way as
                	 // case 34.
                	 if (activity.uiHandler.hasMessages(16)) {
                         activity.uiHandler.removeMessages(16);
                     }
                     if (!activity.networkMonitor.isConnected()) {
                         if (activity.isOffline) {
                             break;
                         }
                         activity.networkDialog = activity.createDialog(5);
                         activity.networkDialog.show();
                         WindowManager.LayoutParams lp = activity.networkDialog.getWindow().getAttributes();
                         lp.width = (int) (((float) AliliveApplication.screenWidth / 1920F) * 600F);
                         lp.height = (int) (((float) AliliveApplication.screenHeight / 1080F) * 350F);
                         activity.networkDialog.getWindow().setAttributes(lp);
                         ProgressPollThread pollThread = new ProgressPollThread(activity, (byte) 0);
                         activity.isOffline = true;
                         pollThread.start();
                     } else {
                         if (activity.loadingImage.getVisibility() != View.VISIBLE) {
                             activity.loadingImage.clearAnimation();
                             activity.loadingImage.setVisibility(View.VISIBLE);
                             activity.loadingImage.startAnimation(activity.loadingRotateAnim);
                         }
                         // The 10000 ms replay through code 16 is set only for live channels: not
                         // in playlist or source mode, not in menu 102 and not of type 103. Case
                         // 501 cancels it.
                         if (!activity.isPlaylistMode && !activity.isSourceMode) {
                             if (activity.menuIds.get(activity.menuPosition).intValue() != 102
                                 && !activity.currentChannel.type.equals("103")) {
                                 activity.uiHandler.sendEmptyMessageDelayed(16, 10000);
                             }
                         }
                     }
                	break;
                case 61:
                	 String timeStr = activity.prefs.getString("tiptitle", "");
                     if (!timeStr.equals("")) {
                         activity.bannerTexts = timeStr.split(";;");
                         activity.adPosition = 0;
                         activity.tipTextView.setVisibility(View.VISIBLE);
                         activity.tipTextView.setContent(activity.getWindowManager(), activity.bannerTexts[activity.adPosition]);
                         activity.tipTextView.startScroll();
                     }
                	break;
                case 20: {
                    // Starts the current live channel afresh. Timers of the previous channel are
                    // removed before codes 30 and 7 are posted again, so each runs once per
                    // channel, after 60000 ms and 500 ms.
                    activity.uiHandler.removeMessages(39);
                    activity.uiHandler.removeMessages(32);
                    activity.uiHandler.removeMessages(36);
                    activity.uiHandler.removeMessages(33);
                    activity.uiHandler.removeMessages(34);
                    activity.uiHandler.removeMessages(16);
                    activity.uiHandler.removeMessages(30);
                    activity.uiHandler.removeMessages(7);
                    activity.uiHandler.sendEmptyMessageDelayed(30, 60000);
                    activity.uiHandler.sendEmptyMessageDelayed(7, 500);
                    activity.firstPlay = false;
                    activity.isAdPlaying = false;
                    activity.mediaController.setCurrentItem(activity.currentChannel);
                    // Only with showControls does the view of the active decoder become visible
                    // and the control bar show.
                    if (activity.showControls) {
                        if (activity.intentExtras != null && activity.loadingImage.getVisibility() != View.VISIBLE) {
                            activity.loadingImage.clearAnimation();
                            activity.loadingImage.setVisibility(View.VISIBLE);
                            activity.loadingImage.startAnimation(activity.loadingRotateAnim);
                        }
                        if (activity.useHardwareDecode) {
                            activity.baiduVideoView.setVisibility(View.GONE);
                            activity.videoViewTV.setVisibility(View.VISIBLE);
                        } else {
                            activity.videoViewTV.setVisibility(View.GONE);
                            activity.baiduVideoView.setVisibility(View.VISIBLE);
                        }
                        VideoPlayerActivity.showControlBar(activity);
                    }
                    activity.isPlaylistMode = false;
                    activity.isSourceMode = false;
                    activity.showAd();
                    if (activity.uiHandler.hasMessages(50)) {
                        activity.uiHandler.removeMessages(50);
                    }
                    activity.mediaController.showBottomBar();
                    // The guide shows on the first two launches, and only while adDelay is still
                    // 0; adDelay rises by one on each run.
                    if (activity.launchCount <= 2 && activity.adDelay == 0) {
                        activity.mediaController.showGuide();
                    }
                    // Records the launch stage under isFirstInn in the myActivityName preferences:
                    // launch 1 stores 2 and launch 2 stores 3.
                    if (activity.launchCount == 1) {
                        activity.myPrefs = activity.getSharedPreferences("myActivityName", Context.MODE_PRIVATE);
                        android.content.SharedPreferences.Editor editor = activity.myPrefs.edit();
                        editor.putInt("isFirstInn", 2);
                        editor.commit();
                    } else if (activity.launchCount == 2) {
                        activity.myPrefs = activity.getSharedPreferences("myActivityName", Context.MODE_PRIVATE);
                        android.content.SharedPreferences.Editor editor = activity.myPrefs.edit();
                        editor.putInt("isFirstInn", 3);
                        editor.commit();
                    }
                    activity.adDelay = activity.adDelay + 1;
                    activity.mediaController.invalidate();
                    activity.isInPlayMode = false;
                    activity.mediaController.setSelectionLocked(activity.isInPlayMode);
                    activity.adPlayedOnce = true;
                    // Hands case 35 the current URL, title and channel number; playback itself
                    // begins there once adFinished is set.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", activity.currentUrl);
                    bundle.putString("title", activity.currentName);
                    bundle.putString("numid", activity.currentChannel.number);
                    Message adMsg = new Message();
                    adMsg.what = 35;
                    adMsg.setData(bundle);
                    activity.uiHandler.sendMessage(adMsg);
                	break;
                }
                case 27:
                    // Like case 41 but tracks backPlayIndex and always plays as source 1; an empty
                    // url array shows the shared error dialog.
                    activity.backPlayIndex = -1;
                    Bundle playBundle = msg.getData();
                    activity.playlistUrls = null;
                    activity.playlistUrls = playBundle.getStringArray("url");
                    if (activity.playlistUrls == null || activity.playlistUrls.length == 0) {
                        if (activity.errorDialog == null) {
                            activity.errorDialog = activity.createDialog(8);
                        }
                        activity.errorDialog.show();
                        WindowManager.LayoutParams lp = activity.errorDialog.getWindow().getAttributes();
                        lp.width = (int) (((float) AliliveApplication.screenWidth / 1920F) * 600F);
                        lp.height = (int) (((float) AliliveApplication.screenHeight / 1080F) * 350F);
                        activity.errorDialog.getWindow().setAttributes(lp);
                    } else {
                        activity.adOffset = 0;
                        activity.currentUrl = activity.playlistUrls[0];
                        activity.backPlayIndex = 0;
                        activity.isInPlayMode = true;
                        VideoPlayerActivity.dianboController.show();
                        activity.mediaController.setSelectionLocked(activity.isInPlayMode);
                        if (activity.useHardwareDecode) {
                            activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                        } else {
                            activity.showVideoView();
                            if (activity.urlResolveTask != null) {
                                activity.urlResolveTask.cancel(true);
                                VideoPlayerActivity.resetUrlResolve(activity);
                            }
                            activity.playUrl(activity.currentUrl);
                        }
                        activity.mediaController.setCurrentIndex(1);
                    }
                	break;
                case 63:
            		// Replays the channel at the saved menu position and leaves play mode,
            		// unlocking selection; the live and schedule paths otherwise follow case 4.
            		if (activity.menuIds.get(activity.menuPosition).intValue() != 102) {
                        activity.adOffset = 0;
                        activity.mediaController.selectChannel(activity.menuPosition, activity.savedSecondMenuId);
                        activity.menuItemsB = activity.currentChannel.urls;
                        if (activity.menuItemsB == null || activity.menuItemsB.size() == 0) {
                            activity.uiHandler.sendEmptyMessage(34);
                        } else {
                            if (activity.currentChannel.sourceIndex < activity.menuItemsB.size()) {
                                activity.currentUrl = activity.menuItemsB.get(activity.currentChannel.sourceIndex);
                                activity.adRotateIndex = activity.currentChannel.sourceIndex + 1;
                            } else {
                                activity.currentUrl = activity.menuItemsB.get(0);
                                activity.adRotateIndex = 1;
                            }
                            activity.menuCount = activity.currentChannel.sourceCount;
                            activity.currentName = activity.currentChannel.name;
                            activity.isPlaylistMode = false;
                            activity.isSourceMode = false;
                            activity.isInPlayMode = false;
                            activity.mediaController.setCurrentIndex(activity.adRotateIndex);
                            activity.mediaController.setSelectionLocked(activity.isInPlayMode);
                            activity.refreshPlayerControls();
                        }
                    } else {
                    	activity.adItems = (ArrayList) activity.recGroups.get(activity.currentChannel.id);
                        activity.mediaController.selectChannel(activity.menuPosition, activity.savedSecondMenuId);
                        if (!activity.currentChannel.cycleSeconds.equals("")
                            && TextUtils.isDigitsOnly(activity.currentChannel.cycleSeconds)) {
                            int second = MediaUtils.getSecondOfDay()
                                % Integer.parseInt(activity.currentChannel.cycleSeconds);
                            activity.currentAdItem = null;
                            for (int index = 0; index < activity.adItems.size(); index++) {
                                AdItem adItem = activity.adItems.get(index);
                                if (second < Integer.parseInt(adItem.startTime) + Integer.parseInt(adItem.duration)) {
                                    activity.currentAdItem = adItem;
                                    activity.currentUrl = adItem.url;
                                    activity.adIndex = index;
                                    activity.adOffset = second - Integer.parseInt(adItem.startTime);
                                    break;
                                }
                            }

                            if (activity.currentAdItem == null) {
                                activity.currentAdItem = activity.adItems.get(0);
                                activity.currentUrl = activity.currentAdItem.url;
                                activity.adIndex = 0;
                                activity.adOffset = 0;
                            }
                            activity.menuCount = activity.currentChannel.sourceCount;
                            activity.currentName = activity.currentChannel.name;
                            activity.adRotateIndex = 1;
                            activity.isPlaylistMode = false;
                            activity.isSourceMode = false;
                            activity.isInPlayMode = false;
                            activity.mediaController.setSelectionLocked(activity.isInPlayMode);
                            if (!new File(activity.filesDirPath,
                                String.valueOf(activity.currentAdItem.scriptName) + ".lua").exists()) {
                                activity.refreshPlayerControls();
                            } else {
                                activity.refreshBackground();
                                activity.adStartPosition = 0;
                                new LuaUrlResolveThread(activity, true, activity.currentChannel.name).start();
                            }
                        }
                    }
                	break;
                case 60:
                	 // The wheel dialog is created once and reused on later requests.
                	 if (activity.menuView == null) {
                         activity.menuView = new AppWheelDialog(activity, (byte) 0);
                         activity.menuView.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                     }
                     activity.menuView.show();
                	break;
                case 13:
                    // Switches decoder from the issoft preference, where false selects the
                    // hardware path. The other player is stopped and hidden, code 18 is posted
                    // after 2000 ms, and playback restarts through 20 for live channels or through
                    // 0 in playlist or source mode.
                    activity.uiHandler.removeMessages(39);
                    activity.uiHandler.removeMessages(33);
                    activity.uiHandler.removeMessages(34);
                    activity.useHardwareDecode = !activity.prefs.getBoolean("issoft", false);
                    VideoPlayerActivity.dianboController.setUseVideoView(!activity.useHardwareDecode);
                    if (activity.useHardwareDecode) {
                        if (activity.playerState != PlayerState.PLAYER_IDLE) {
                            activity.baiduVideoView.stopPlayback();
                            activity.playerState = PlayerState.PLAYER_IDLE;
                        }
                        activity.baiduVideoView.setVisibility(View.GONE);
                        activity.videoViewTV.setVisibility(View.VISIBLE);
                    } else {
                        activity.videoViewTV.stop();
                        activity.videoViewTV.setVisibility(View.GONE);
                        activity.baiduVideoView.setVisibility(View.VISIBLE);
                    }
                    activity.uiHandler.sendEmptyMessageDelayed(18, 2000);
                    if (!activity.isPlaylistMode && !activity.isSourceMode) {
                        activity.uiHandler.sendEmptyMessage(20);
                    } else {
                        activity.uiHandler.sendEmptyMessage(0);
                    }
                	break;
                case 17:
                    // The hardware path stops and replays currentUrl; the software path only
                    // cancels resolving and stops the player, without starting it again.
                    if (activity.useHardwareDecode) {
                        activity.videoViewTV.stop();
                        activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                    } else {
                        if (activity.urlResolveTask != null) {
                            activity.urlResolveTask.cancel(true);
                            VideoPlayerActivity.resetUrlResolve(activity);
                        }
                        if (activity.playerState != PlayerState.PLAYER_IDLE) {
                            activity.baiduVideoView.stopPlayback();
                            activity.playerState = PlayerState.PLAYER_IDLE;
                        }
                    }
                	break;
                case 424:
                	// Counts the key press, hides the controller and passes the last key event on
                	// to dianboController.
                	VideoPlayerActivity.keyPressCount++;
                    activity.mediaController.hide(false);
                    VideoPlayerActivity.dianboController.dispatchKeyEvent(MediaControllerTV.lastKeyEvent);
                	break;
                case 50:
                	// Posted by other code to hide the bottom bar; cases that show the bar remove
                	// it first.
                	activity.mediaController.hideBottomBar();
                	break;
                case 33:
                	// Check posted 10000 or 20000 ms after a start; it acts only when the active
                	// player is not playing, and removes any other pending 33 and 34 first.
                	activity.uiHandler.removeMessages(33);
                    activity.uiHandler.removeMessages(34);
                    activity.firstPlay = false;
                    if (activity.useHardwareDecode) {
                        if (!activity.videoViewTV.isPlaying()) {
                            // A start marked as an ad that did not play: with one source the error
                            // stream plays, otherwise the next source.
                            if (activity.isAdPlaying) {
                                activity.isAdPlaying = false;
                                if (activity.menuCount == 1) {
                                    activity.currentUrl = "http://media-cdn.example/stream_error.flv";
                                    activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                                    activity.uiHandler.sendEmptyMessageDelayed(33, 10000);
                                } else {
                                    // Rotates through menuCount sources counted from 1: with 3
                                    // sources, index 3 becomes 4, wraps to 1 and plays
                                    // menuItemsB.get(0).
                                    activity.adRotateIndex = activity.adRotateIndex + 1;
                                    if (activity.adRotateIndex > activity.menuCount) {
                                        activity.adRotateIndex = 1;
                                    }
                                    activity.currentChannel.sourceIndex = activity.adRotateIndex - 1;
                                    activity.currentUrl = activity.menuItemsB.get(activity.adRotateIndex - 1);
                                    activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                                    activity.uiHandler.sendEmptyMessageDelayed(33, 10000);
                                    activity.mediaController.setCurrentIndex(activity.adRotateIndex);
                                }
                            } else if (activity.menuIds.get(activity.menuPosition).intValue() == 102
                                || activity.currentChannel.type.equals("103")) {
                                // Schedule channels retry the Lua resolve: adStartPosition, reset
                                // to 0 on each fresh resolve, allows retries at counts 1 and 2,
                                // and the third failed check moves to the next item through code
                                // 67.
                                activity.adStartPosition = activity.adStartPosition + 1;
                                if (activity.adStartPosition < 3) {
                                    (new LuaUrlResolveThread(activity, false, activity.currentChannel.name)).start();
                                } else {
                                    activity.uiHandler.sendEmptyMessage(67);
                                }
                            } else if (activity.smartSwitch) {
                                // Other live channels rotate to the next source only while
                                // smartSwitch is set; otherwise nothing more happens.
                                activity.adRotateIndex = activity.adRotateIndex + 1;
                                if (activity.adRotateIndex > activity.menuCount) {
                                    activity.adRotateIndex = 1;
                                }
                                activity.currentUrl = activity.menuItemsB.get(activity.adRotateIndex - 1);
                                activity.currentChannel.sourceIndex = activity.adRotateIndex - 1;
                                activity.videoService.play(activity.currentUrl, activity.adRotateIndex, activity.menuCount);
                                activity.uiHandler.sendEmptyMessageDelayed(33, 10000);
                                activity.mediaController.setCurrentIndex(activity.adRotateIndex);
                            }
                        } else if (activity.isAdPlaying) {
                            // A playing player clears isAdPlaying, so the next check is not
                            // treated as a failed ad start.
                            activity.isAdPlaying = false;
                        }
                    } else if (!activity.baiduVideoView.isPlaying() && activity.smartSwitch
                        && activity.menuCount != 1) {
                        // The software path rotates only with smartSwitch set and more than one
                        // source, and waits 20000 ms for the next check.
                        activity.adRotateIndex = activity.adRotateIndex + 1;
                        if (activity.adRotateIndex > activity.menuCount) {
                            activity.adRotateIndex = 1;
                        }
                        activity.currentChannel.sourceIndex = activity.adRotateIndex - 1;
                        activity.currentUrl = activity.menuItemsB.get(activity.adRotateIndex - 1);
                        if (activity.urlResolveTask != null) {
                            activity.urlResolveTask.cancel(true);
                            VideoPlayerActivity.resetUrlResolve(activity);
                        }
                        activity.playUrl(activity.currentUrl);
                        activity.mediaController.setCurrentIndex(activity.adRotateIndex);
                        activity.uiHandler.sendEmptyMessageDelayed(33, 20000);
                    }
                	break;
                case 42:
                	 // Enters lunbo source mode for the title in lunBoTitle, restarts the 500 ms
                	 // code 7 timer and logs the title.
                	 activity.uiHandler.removeMessages(7);
                     activity.uiHandler.sendEmptyMessageDelayed(7, 500);
                	 Bundle lunboBundle = msg.getData();
                     String titlestr = lunboBundle.getString("lunBoTitle");
                     MobclickAgent.onEvent(activity, "LOOK_LUNBO", titlestr);
                     if (activity.uiHandler.hasMessages(50)) {
                         activity.uiHandler.removeMessages(50);
                     }
                     activity.mediaController.showBottomBar();
                     activity.isSourceMode = true;
                     activity.isPlaylistMode = false;
                     activity.firstPlay = false;
                	break;
                case 48:
                	 // Plays a network channel from msg.obj using the items that
                	 // ChannelInfoParser.playItems holds.
                	 activity.currentChannel = (ChannelInfo) msg.obj;
                     MobclickAgent.onEvent(activity, "NET_LOOK", activity.currentChannel.title);
                     activity.adItems = ChannelInfoParser.playItems;
                     // Looping channels start at the item covering the current time. startTime is
                     // hour:minute: 08:30 gives 8*3600 + 30*60 = 30600 seconds, and with second
                     // 31000 an item of duration 600 matches with adOffset 400. Channels that do
                     // not loop start at item 0.
                     if (activity.currentChannel.loop) {
                         int second = MediaUtils.getMinuteOfDaySeconds();
                         activity.currentAdItem = null;
                         for (int index = 0; index < activity.adItems.size(); index++) {
                             AdItem adItem = activity.adItems.get(index);
                             String hhmm[] = adItem.startTime.split(":");
                             int time = Integer.parseInt(hhmm[0]) * 60 * 60 + Integer.parseInt(hhmm[1]) * 60;
                             if (second < time + Integer.parseInt(adItem.duration)) {
                                 activity.currentAdItem = adItem;
                                 activity.currentUrl = adItem.url;
                                 activity.adIndex = index;
                                 activity.adOffset = second - time;
                                 break;
                             }
                         }

                         if (activity.currentAdItem == null) {
                             activity.currentAdItem = activity.adItems.get(0);
                             activity.currentUrl = activity.currentAdItem.url;
                             activity.adIndex = 0;
                             activity.adOffset = 0;
                         }
                     } else {
                         activity.currentAdItem = activity.adItems.get(0);
                         activity.currentUrl = activity.currentAdItem.url;
                         activity.adIndex = 0;
                         activity.adOffset = 0;
                     }
                     activity.menuCount = activity.currentChannel.sourceCount;
                     activity.currentName = activity.currentChannel.name;
                     activity.adRotateIndex = 1;
                     activity.isPlaylistMode = false;
                     activity.isSourceMode = false;
                     if (!new File(activity.filesDirPath,
                         String.valueOf(activity.currentAdItem.scriptName) + ".lua").exists()) {
                         activity.refreshPlayerControls();
                     } else {
                         activity.refreshBackground();
                         activity.adStartPosition = 0;
                         new LuaUrlResolveThread(activity, true, activity.currentChannel.name).start();
                     }
                	break;
                case 52:
                	// Hides the loading screen for the startup path of case 1 and frees its bitmap
                	// when one is still live.
                	activity.loadCircleImage.clearAnimation();
                    activity.loadLayout.setVisibility(View.GONE);
                    activity.loadBgImage.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                    if (activity.loadBitmap != null && !activity.loadBitmap.isRecycled()) {
                        activity.loadBitmap.recycle();
                        VideoPlayerActivity.clearLoadBitmap(activity);
                        System.gc();
                    }
                	break;
            }
        	
        }
    }
}
