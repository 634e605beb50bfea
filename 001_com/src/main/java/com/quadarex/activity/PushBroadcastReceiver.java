/*
 * Handles broadcasts for the video player activity, switching on the intent action. Name pushes
 * update the stored username and the user's channel menus, and key pushes refresh the settings
 * dialog. Channel requests become message 5 on uiHandler, and alarm broadcasts show a subscription
 * dialog. Package installs delete a downloaded file, and connectivity changes update the network
 * icon. All state lives in the activity, whose fields are written directly; list redraws are
 * deferred to the media controller through post.
 */
package com.quadarex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ProgramItem;
import com.quadarex.util.AliliveApplication;
import com.quadarex.wedgit.SubscribeDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

final class PushBroadcastReceiver extends BroadcastReceiver {
    final VideoPlayerActivity activity;

    /**
     * Reached only through the two-argument constructor, whose byte argument is ignored.
     */
    private PushBroadcastReceiver(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    PushBroadcastReceiver(VideoPlayerActivity videoPlayerActivity, byte b) {
        this(videoPlayerActivity);
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.android.pushname")) {
            // A missing name extra takes this branch. Any non-null name, even an empty one, goes
            // to the else-if below.
            String name = intent.getStringExtra("name");
            if (name == null) {
                // The menu switch and recommendation refresh run only when a username is set. The
                // name is then cleared in every case except the early return on an empty URL list.
                if (!this.activity.username.equals("")) {
                    // If the current menu's id is 97, playback moves to channel 0 of the menu at
                    // position 1 before the name is cleared.
                    if (this.activity.menuIds.get(this.activity.menuPosition).intValue() == 97) {
                        this.activity.menuPosition = 1;
                        this.activity.savedSecondMenuId = 0;
                        this.activity.currentChannel = this.activity.channelsByMenu
                                .get(this.activity.menuIds.get(this.activity.menuPosition).intValue())
                                .get(this.activity.savedSecondMenuId);
                        this.activity.menuItemsB = this.activity.currentChannel.urls;
                        // With no URLs, message 34 is sent and the method returns, so the
                        // username, preferences and source title keep their old values.
                        if (this.activity.menuItemsB == null || this.activity.menuItemsB.size() == 0) {
                            this.activity.uiHandler.sendEmptyMessage(34);
                            return;
                        }
                        this.activity.currentUrl = this.activity.menuItemsB.get(0);
                        this.activity.menuCount = this.activity.currentChannel.sourceCount;
                        this.activity.currentName = this.activity.currentChannel.name;
                        this.activity.isPlaylistMode = false;
                        this.activity.isSourceMode = false;
                        // The spinner is restarted only when it is not visible, so a rotation
                        // already running is not reset.
                        if (this.activity.loadingImage.getVisibility() != View.VISIBLE) {
                            this.activity.loadingImage.clearAnimation();
                            this.activity.loadingImage.setVisibility(View.VISIBLE);
                            this.activity.loadingImage.startAnimation(this.activity.loadingRotateAnim);
                        }
                        // Message 20 is sent 32 ms later, after currentUrl, currentName and the
                        // mode flags are set.
                        this.activity.uiHandler.sendEmptyMessageDelayed(20, 32);
                        // The empty check must come first: TextUtils.isDigitsOnly returns true for
                        // an empty string and parseInt("") would throw. For example, "102" and
                        // "0102" both parse to 102 and get the &isrec=1 suffix, while "" or "abc"
                        // get an empty one.
                        if (this.activity.currentChannel.type.equals("")
                                || !TextUtils.isDigitsOnly(this.activity.currentChannel.type)
                                || Integer.parseInt(this.activity.currentChannel.type) != 102) {
                            this.activity.mediaController.showChannelInfo(this.activity.currentChannel.name,
                                    this.activity.currentChannel.number, this.activity.currentChannel.epg, "");
                        } else {
                            this.activity.mediaController.showChannelInfo(this.activity.currentChannel.name,
                                    this.activity.currentChannel.number, this.activity.currentChannel.epg, "&isrec=1");
                        }
                        this.activity.mediaController.resetSelection();
                    }
                    // This runs for any previously set username, whatever the menu, and
                    // ListRefreshTask then redraws on the controller's queue.
                    this.activity.addRecommends(this.activity.channelList);
                    this.activity.mediaController.post(new ListRefreshTask(this));
                }
                this.activity.username = "";
                // commit() writes synchronously, so the empty name is stored before the title is
                // updated.
                SharedPreferences.Editor editor = this.activity.prefs.edit();
                editor.putString("username", "");
                editor.commit();
                this.activity.mediaController.setSourceTitle(this.activity.username);
            } else if (name.length() <= 15 || !name.contains("dberror")) {
                // The name is persisted before the comparison, so preferences are rewritten even
                // when it equals the current username.
                SharedPreferences.Editor editor = this.activity.prefs.edit();
                editor.putString("username", name);
                editor.commit();
                if (!name.equals(this.activity.username)) {
                    // An empty name triggers the same menu-97 switch and sets userChannels to an
                    // empty list. That makes the null check below take the refresh path instead of
                    // starting PostLoadTask.
                    if (name.equals("")) {
                        if (this.activity.menuIds.get(this.activity.menuPosition).intValue() == 97) {
                            this.activity.menuPosition = 1;
                            this.activity.savedSecondMenuId = 0;
                            this.activity.currentChannel = this.activity.channelsByMenu
                                    .get(this.activity.menuIds.get(this.activity.menuPosition).intValue())
                                    .get(this.activity.savedSecondMenuId);
                            this.activity.menuItemsB = this.activity.currentChannel.urls;
                            if (this.activity.menuItemsB == null || this.activity.menuItemsB.size() == 0) {
                                this.activity.uiHandler.sendEmptyMessage(34);
                                return;
                            }
                            this.activity.currentUrl = this.activity.menuItemsB.get(0);
                            this.activity.menuCount = this.activity.currentChannel.sourceCount;
                            this.activity.currentName = this.activity.currentChannel.name;
                            this.activity.isPlaylistMode = false;
                            this.activity.isSourceMode = false;
                            if (this.activity.loadingImage.getVisibility() != View.VISIBLE) {
                                this.activity.loadingImage.clearAnimation();
                                this.activity.loadingImage.setVisibility(View.VISIBLE);
                                this.activity.loadingImage.startAnimation(this.activity.loadingRotateAnim);
                            }
                            this.activity.uiHandler.sendEmptyMessageDelayed(20, 32);
                            if (this.activity.currentChannel.type.equals("")
                                    || !TextUtils.isDigitsOnly(this.activity.currentChannel.type)
                                    || Integer.parseInt(this.activity.currentChannel.type) != 102) {
                                this.activity.mediaController.showChannelInfo(this.activity.currentChannel.name,
                                        this.activity.currentChannel.number, this.activity.currentChannel.epg, "");
                            } else {
                                this.activity.mediaController.showChannelInfo(this.activity.currentChannel.name,
                                        this.activity.currentChannel.number, this.activity.currentChannel.epg,
                                        "&isrec=1");
                            }
                            this.activity.mediaController.resetSelection();
                        }
                        this.activity.userChannels = new ArrayList<ChannelInfo>();
                    }
                    this.activity.username = name;
                    this.activity.mediaController.setSourceTitle(this.activity.username);
                    // A null userChannels starts PostLoadTask on a new thread. A non-null list,
                    // including the empty one set above, merges recommendations again and posts
                    // PlaylistRefreshRunnable.
                    if (this.activity.userChannels == null) {
                        new Thread(new PostLoadTask(this)).start();
                    } else {
                        this.activity.addRecommends(this.activity.channelList);
                        this.activity.mediaController.post(new PlaylistRefreshRunnable(this));
                    }
                }
            }
        } else if (intent.getAction().equals("com.android.pushkey")) {
            // The pushed key replaces appTag, and the settings dialog is refreshed right away.
            this.activity.appTag = intent.getStringExtra("key");
            this.activity.settingsDialog.refresh();
        } else if (intent.getAction().equals("com.guozitv.server.delbunding")) {
            // nothing to do for this action
        } else {
            Message msg;
            // If the requested name and menu id already match the current channel, nothing
            // happens. Otherwise the request goes to uiHandler as message 5, carrying
            // isalibaba=true, the name and the menu id (0 when the extra is absent).
            if (intent.getAction().equals("com.example.test.RECEIVER")) {
                if (this.activity.currentChannel.name.equals(intent.getStringExtra("name"))
                        && this.activity.menuIds.get(this.activity.menuPosition).intValue() == intent
                                .getIntExtra("menuId", 0)) {
                    return;
                }
                msg = this.activity.uiHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isalibaba", true);
                bundle.putString("name", intent.getStringExtra("name"));
                bundle.putInt("menuId", intent.getIntExtra("menuId", 0));
                msg.setData(bundle);
                msg.what = 5;
                this.activity.uiHandler.sendMessage(msg);
            } else if (intent.getAction().equals("com.quadarex.alarm")) {
                // A null adSource means no reminder is active yet. The next subscription dated
                // between today and tomorrow (yyyy-MM-dd) is looked up, removed from the stored
                // subscriptions, shown as a tip and a dialog, and ItemApplyTask is posted to run
                // 60000 ms later.
                if (this.activity.adSource == null) {
                    Calendar cal = Calendar.getInstance();
                    String day = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
                    cal.add(Calendar.DATE, 1);
                    ProgramItem item = this.activity.adManager.findSubscription(day, new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
                    // No subscription in range: return without touching adSource or showing
                    // anything.
                    if (item == null) {
                        return;
                    }
                    this.activity.adManager.removeSubscription(item);
                    this.activity.mediaController.showProgramTip(item);
                    this.activity.mediaController.postDelayed(new ItemApplyTask(this, item), 60000);
                    // Setting adSource makes the next alarm broadcast take the else branch below.
                    this.activity.adSource = item;
                    SubscribeDialog subDialog = new SubscribeDialog(this.activity, (byte) 0);
                    subDialog.setCancelClickListener(new DelayedAlarmClickListener(this, subDialog));
                    subDialog.setYesClickListener(new RemoveAndRemindClickListener(this, item, subDialog));
                    subDialog.setNoPromptClickListener(new NextDayAlarmOnClickListener(this, subDialog));
                    // The program title sits between escaped double angle brackets inside a font
                    // tag coloured #44bbff.
                    subDialog.setContent("您预约的"
                            + new StringBuilder(String.valueOf(new StringBuilder("<font color=\"#44bbff\">&lt;&lt;")
                                    .append(item.title).append("&gt;&gt;</font>").toString())).append("即将播出")
                                    .toString());
                    subDialog.setTitleTime("还有1分钟");
                    subDialog.show();
                    WindowManager.LayoutParams attributes = subDialog.getWindow().getAttributes();
                    // The dialog is scaled from 807x652 at 1920x1080 in proportion to the screen.
                    // For example, 1280x720 gives 538x434 after the int cast truncates, and the
                    // size is applied after show().
                    attributes.width = (int) ((AliliveApplication.screenWidth / 1920.0f) * 807.0f);
                    attributes.height = (int) ((AliliveApplication.screenHeight / 1080.0f) * 652.0f);
                    subDialog.getWindow().setAttributes(attributes);
                } else {
                    // With adSource already set, the dialog shows that stored program's title with
                    // a different set of three listeners.
                    SubscribeDialog subDialog = new SubscribeDialog(this.activity, (byte) 0);
                    subDialog.setCancelClickListener(new NextDayAlarmConfirmListener(this, subDialog));
                    subDialog.setYesClickListener(new ProgramRemindClickListener(this, subDialog));
                    subDialog.setNoPromptClickListener(new NextDayAlarmListener(this, subDialog));
                    subDialog.setContent("您预约的"
                            + "<font color=\"#44bbff\">&lt;&lt;"
                            + this.activity.adSource.title + "&gt;&gt;</font>开始播放");
                    subDialog.setTitleTime("已经开始");
                    subDialog.show();
                    WindowManager.LayoutParams attributes = subDialog.getWindow().getAttributes();
                    attributes.width = (int) ((AliliveApplication.screenWidth / 1920.0f) * 807.0f);
                    attributes.height = (int) ((AliliveApplication.screenHeight / 1080.0f) * 652.0f);
                    subDialog.getWindow().setAttributes(attributes);
                }
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                // The data string has the form package:<name>, and substring(8) removes the
                // 8-character package: prefix.
                String packageName = intent.getDataString();
                packageName = packageName.substring(8, packageName.length());
                PackageManager pm = this.activity.getPackageManager();
                try {
                    // The variable now holds the app's visible label. That label is the analytics
                    // value and names the file deleted: filesDirPath/qipotv/<label>.apk.
                    packageName = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
                    MobclickAgent.onEvent(this.activity, "APP_ANZHUANG", packageName);
                    File apkFile = new File(new StringBuilder(String.valueOf(this.activity.filesDirPath)).append("/qipotv/")
                            .append(packageName).append(".apk").toString());
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")
                    && this.activity.menuView != null) {
                this.activity.menuView.updateNetworkIcon();
            }
        }
    }
}
