/*
 * Plays live TV on one of two decoders, chosen by the "issoft" setting: the hardware VideoViewTV
 * or the soft BVideoView, whose prepared, error, info and completion callbacks this activity
 * implements. onCreate reads the settings, wires the views, receivers, service and timers to one
 * VideoPlayerMessageHandler, then starts loading through checkNetworkAndInit. Most work runs as
 * numbered messages on that handler, and the static helpers take the activity as an argument
 * instead of using this. isReadyToPlay builds the menus once and picks the start channel,
 * refreshPlayerControls starts a channel, and releaseResources tears everything down exactly once.
 */
package com.quadarex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.RaltaTec.test.TestServer;
import com.baidu.cyberplayer.core.BVideoView;
import com.quadarex.R;
import com.quadarex.db.AliliveDbHelper;
import com.quadarex.helper.MediaUtils;
import com.quadarex.image.ImageLoader;
import com.quadarex.model.AdItem;
import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ConfigData;
import com.quadarex.model.ProgramItem;
import com.quadarex.playlist.LocalChannelParser;
import com.quadarex.playlist.LocalPlaylistParser;
import com.quadarex.playlist.LunboXmlParser;
import com.quadarex.service.PlayerService;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.NetSpeedMonitor;
import com.quadarex.util.NetworkMonitor;
import com.quadarex.wedgit.AppWheelDialog;
import com.quadarex.wedgit.AutoScrollTextView;
import com.quadarex.wedgit.BackDialog;
import com.quadarex.wedgit.DialogBuilder;
import com.quadarex.wedgit.DianboMediaControllerTV;
import com.quadarex.wedgit.MediaControllerTV;
import com.quadarex.wedgit.UserDialog;
import com.quadarex.wedgit.VideoViewTV;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

/**
 * The main screen: plays live TV on one of two decoders and carries the channel overlay.
 */
public class VideoPlayerActivity extends Activity implements BVideoView.OnPreparedListener,
		BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnCompletionListener {

	// playback
	boolean useHardwareDecode = true;
	/**
	 * Hardware decoder view, shown only when useHardwareDecode is true.
	 */
	VideoViewTV videoViewTV;
	/**
	 * Soft decoder view, shown when "issoft" is set or after showVideoView.
	 */
	BVideoView baiduVideoView;
	PlayerService videoService;
	/**
	 * Set to PREPARED by onPrepared and back to IDLE by prepareLocalPlayback, handleEvent502 and
	 * handleEvent503, so the soft decoder is stopped only while it holds a stream.
	 */
	PlayerState playerState = PlayerState.PLAYER_IDLE;
	/**
	 * Only the task from the latest playUrl call is kept here, for releaseResources to cancel;
	 * resetUrlResolve clears it.
	 */
	VideoPrepareTask urlResolveTask;
	String currentUrl;
	String currentName;
	/**
	 * One-based index of the current source. For example, with 3 sources and index 3, DPAD_RIGHT
	 * gives 4, which wraps to 1.
	 */
	int adRotateIndex = 1;
	/**
	 * The current channel's sourceCount; left and right switch sources only when it is above 1.
	 */
	int menuCount;
	/**
	 * URL list of the current channel, set by selectStartChannel.
	 */
	ArrayList<String> menuItemsB;
	ArrayList menuItemsA;
	boolean isPlaylistMode;
	boolean isSourceMode;
	boolean isInPlayMode;
	boolean firstPlay = true;
	boolean isAdPlaying;
	long hideDelay = 500;
	int seekOffset;
	boolean showControls = true;
	Bundle intentExtras;

	// timers, retries, state
	public static String currentStreamUrl = "";
	/**
	 * Cleared by onDialogDismissed together with playDialog.
	 */
	public static boolean dialogShowing;
	public static int pageIndex = 1;
	public static int screenWidth;
	public static int screenHeight;
	public static int retryCount;
	int retryIndex;
	static int playMode;
	int errorCount;
	static boolean autoPlay;
	int adLoopCount;
	boolean isMenuShown;
	boolean isAdShown;
	boolean isReady;
	boolean isPaused;
	public static boolean isActive;
	public static boolean isLoading;
	static boolean isFirst = true;
	static int keyPressCount;
	static int selectedSourceIndex;
	boolean isOffline;
	boolean isNetworkOk;
	boolean smartSwitch;
	NetworkMonitor networkMonitor;
	Long startTime = 0L;
	Long endTime = 0L;
	int volumeLevel;

	// channels and menus
	ChannelInfo currentChannel;
	/**
	 * Menu id to channel list, built by addRecommends; ids 98, 100, 101 and 102 are the user,
	 * favourite, carousel and recommendation lists.
	 */
	SparseArray<ArrayList<ChannelInfo>> channelsByMenu = new SparseArray<ArrayList<ChannelInfo>>();
	/**
	 * Order of the menus as addRecommends appends them; menuPosition indexes into it.
	 */
	ArrayList<Integer> menuIds = new ArrayList<Integer>();
	HashMap menuNames = new HashMap();
	String menuTag = "";
	/**
	 * Restored from "menuIndex" and written back by saveState.
	 */
	int menuPosition;
	/**
	 * Index inside the chosen menu's list, kept in "secondMenuIndex".
	 */
	int savedSecondMenuId;
	int savedMenuId;
	/**
	 * Running channel count at the end of each numbered group, filled by addRecommends.
	 */
	int[] groupEndIndexes = new int[0];
	ArrayList<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
	ArrayList<ChannelInfo> userChannels = new ArrayList<ChannelInfo>();
	ConfigData configData;
	MediaControllerTV mediaController;
	String username = "";
	String appTag = "";
	HashMap<String, String> historyMap = new HashMap<String, String>();
	ImageLoader imageLoader;
	AppWheelDialog menuView;
	Dialog menuDialog;
	public static boolean controllerEnabled = true;

	// guide, reservations
	ProgramItem adSource;

	// favourites, carousel, recommend
	AliliveDbHelper adManager;
	ArrayList collectList;
	ArrayList lunboList;
	HashMap lunboGroups = new HashMap();
	ArrayList recList;
	HashMap recGroups = new HashMap();
	ArrayList<AdItem> adItems;
	AdItem currentAdItem;
	int adIndex;
	int adOffset;
	int adStartPosition;
	int sourceIndex;
	/**
	 * Stay 1 and 1 unless "probability" parses, see onCreate.
	 */
	int probabilityNumerator = 1;
	int probabilityDenominator = 1;

	// on demand
	public static DianboMediaControllerTV dianboController;
	/**
	 * Look-back URLs played in order; handleEvent502 advances playlistIndex.
	 */
	String[] playlistUrls;
	int playlistIndex;
	int backPlayIndex;

	// ads, banner, loading screen
	ArrayList<Bitmap> adBitmaps = new ArrayList<Bitmap>();
	File[] adFiles;
	View adToastView;
	boolean adVisible;
	ImageView qrImage;
	String[] bannerTexts;
	int adPosition;
	AutoScrollTextView tipTextView;
	int adDelay;
	int launchCount;
	boolean adFinished;
	boolean adPlayedOnce;
	boolean adSkipped;
	View loadLayout;
	ImageView loadBgImage;
	ImageView loadCircleImage;
	Bitmap loadBitmap;
	ImageView loadingImage;
	Animation loadingRotateAnim;
	TextView speedText;
	NetSpeedMonitor screenInfo;
	Runnable refreshTask;

	// update, sync, dialogs
	boolean canShowSyncPrompt;
	boolean isSeeking;
	boolean isBuffering;
	boolean isDownloading;
	Dialog networkDialog;
	Dialog errorDialog;
	Dialog moreDialog;
	Dialog playDialog;
	UserDialog settingsDialog;

	// handlers, background work, settings
	VideoPlayerMessageHandler uiHandler;
	boolean isDestroyed;
	String filesDirPath;
	SharedPreferences prefs;
	SharedPreferences myPrefs;
	boolean upDownSwitch = true;
	boolean leftRightSwitch = true;
	/**
	 * Created in onCreate and asked for its binding right away.
	 */
	TestServer bindingManager;

	/**
	 * Runs PlaybackTimerTask each second and is cancelled in releaseResources.
	 */
	private Timer playbackTimer;
	private PushBroadcastReceiver pushReceiver;
	private PlayerServiceConnection serviceConnection;
	private BackDialog backDialog;
	/**
	 * Limits reloadData to one server load per checkNetworkAndInit attempt.
	 */
	private boolean remoteLoadStarted;
	/**
	 * Set once by isReadyToPlay; until then keys get default handling and refreshPlayerControls
	 * does nothing.
	 */
	private boolean menusBuilt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_player);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Stored statically; initLayout receives the same sizes below.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		prefs = getSharedPreferences("alilive", MODE_PRIVATE);
		myPrefs = getSharedPreferences("myActivityName", MODE_PRIVATE);
		// Read from a second preferences file, with 1 when the key is absent.
		launchCount = myPrefs.getInt("isFirstInn", 1);
		// "issoft" selects the soft decoder; without it the hardware view is used.
		useHardwareDecode = !prefs.getBoolean("issoft", false);
		smartSwitch = prefs.getBoolean("smartswitch", false);
		upDownSwitch = prefs.getBoolean("updown", true);
		leftRightSwitch = prefs.getBoolean("leftright", true);
		username = prefs.getString("username", "");
		menuPosition = prefs.getInt("menuIndex", 0);
		savedSecondMenuId = prefs.getInt("secondMenuIndex", 0);
		// "probability" is stored by the playlist parsers as "numerator-denominator".
		String[] probability = prefs.getString("probability", "1-1").split("-");
		// Takes the pair only when there are exactly two parts, both digits-only, with a non-empty
		// second part. "3-10" gives 3 and 10; "1-2-3" splits into three parts and the defaults
		// stay.
		if (probability.length == 2 && TextUtils.isDigitsOnly(probability[0])
				&& TextUtils.isDigitsOnly(probability[1]) && probability[1].length() != 0) {
			probabilityNumerator = Integer.parseInt(probability[0]);
			probabilityDenominator = Integer.parseInt(probability[1]);
		}
		filesDirPath = getFilesDir().getAbsolutePath();
		intentExtras = getIntent().getExtras();

		// The handler exists before any view, so the views wired below can be handed it.
		uiHandler = new VideoPlayerMessageHandler(this);
		adManager = AliliveDbHelper.getInstance(this);
		networkMonitor = new NetworkMonitor(this);
		screenInfo = NetSpeedMonitor.getInstance();
		imageLoader = new ImageLoader();
		bindingManager = new TestServer(this);
		bindingManager.getBinding();

		videoViewTV = (VideoViewTV) findViewById(R.id.video_view_tv);
		baiduVideoView = (BVideoView) findViewById(R.id.baidu_video_view);
		mediaController = (MediaControllerTV) findViewById(R.id.media_controller);
		dianboController = (DianboMediaControllerTV) findViewById(R.id.dianbo_controller);
		tipTextView = (AutoScrollTextView) findViewById(R.id.tip_text);
		adToastView = findViewById(R.id.ad_toast);
		qrImage = (ImageView) findViewById(R.id.qr_image);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		speedText = (TextView) findViewById(R.id.speed_text);
		loadLayout = findViewById(R.id.load_layout);
		loadBgImage = (ImageView) findViewById(R.id.load_bg_image);
		loadCircleImage = (ImageView) findViewById(R.id.load_circle_image);

		// The video view, scrolling tip text and on-demand controller all report to the same
		// handler.
		videoViewTV.setEventHandler(uiHandler);
		tipTextView.setScrollHandler(uiHandler);
		dianboController.bindPlayer(videoViewTV, uiHandler, baiduVideoView);
		dianboController.setUseVideoView(!useHardwareDecode);
		mediaController.initLayout(screenWidth, screenHeight);
		// Only one decoder view is visible at a time, matching the decoder chosen above.
		if (useHardwareDecode) {
			baiduVideoView.setVisibility(View.GONE);
			videoViewTV.setVisibility(View.VISIBLE);
		} else {
			videoViewTV.setVisibility(View.GONE);
			baiduVideoView.setVisibility(View.VISIBLE);
		}
		// Turns about its own centre, once a second, at constant speed, forever; refreshBackground
		// reuses it for loadingImage.
		loadingRotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		loadingRotateAnim.setDuration(1000);
		loadingRotateAnim.setRepeatCount(Animation.INFINITE);
		loadingRotateAnim.setInterpolator(new LinearInterpolator());
		loadCircleImage.startAnimation(loadingRotateAnim);

		settingsDialog = new UserDialog(this, uiHandler, this);
		backDialog = new BackDialog(this);
		// Confirming the exit dialog finishes the activity; cancelling dismisses it.
		backDialog.setPositiveListener(new FinishClickListener(this));
		backDialog.setNegativeListener(new DismissDialogListener(this));

		// One receiver takes the push actions and connectivity changes.
		pushReceiver = new PushBroadcastReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.pushname");
		filter.addAction("com.android.pushkey");
		filter.addAction("com.guozitv.server.delbunding");
		filter.addAction("com.example.test.RECEIVER");
		filter.addAction("com.quadarex.alarm");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(pushReceiver, filter);
		// PACKAGE_ADDED intents carry a package: URI, so this filter needs the "package" data
		// scheme to match them; the same receiver is registered twice, and the single
		// unregisterReceiver in releaseResources removes both filters.
		IntentFilter packageFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
		packageFilter.addDataScheme("package");
		registerReceiver(pushReceiver, packageFilter);

		serviceConnection = new PlayerServiceConnection(this);
		// BIND_AUTO_CREATE creates the service if it isn't running; releaseResources unbinds it.
		bindService(new Intent(this, PlayerService.class), serviceConnection, BIND_AUTO_CREATE);

		playbackTimer = new Timer();
		// First tick after 1 s, then one every second.
		playbackTimer.schedule(new PlaybackTimerTask(this), 1000, 1000);
		refreshTask = new SpeedDisplayRunnable(this);
		// The speed display starts now; DelayedUpdateRunnable runs 5 s after creation.
		uiHandler.post(refreshTask);
		uiHandler.postDelayed(new DelayedUpdateRunnable(this), 5000);

		// Loading starts last, once the handler, views, receivers and service binding are all in
		// place.
		checkNetworkAndInit(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before the menus exist, or while the controller is disabled, every key gets the
		// platform's default handling, including back.
		if (!controllerEnabled || !menusBuilt) {
			return super.onKeyDown(keyCode, event);
		}
		// On demand and look-back playback take the keys on the on-demand controller.
		if ((isInPlayMode || isPlaylistMode) && !mediaController.isMenuVisible()
				&& dianboController.dispatchKeyEvent(event)) {
			return true;
		}
		// With the overlay open, back steps back inside the overlay rather than opening the exit
		// dialog.
		if (mediaController.isMenuVisible()) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				mediaController.goBack();
				return true;
			}
			// The overlay moves focus onto its list when a key reaches it without focus there.
			return mediaController.dispatchKeyEvent(event) || super.onKeyDown(keyCode, event);
		}
		// Digits are consumed on key-down so that only onKeyUp acts on them.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			return true;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_CHANNEL_UP:
			// "updown" set (the default) reverses the channel keys.
			stepChannel(!upDownSwitch);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_CHANNEL_DOWN:
			stepChannel(upDownSwitch);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Right is +1 and left is -1, used both for the source index and for the volume
			// direction.
			int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1;
			// "leftright" set (the default) switches sources, otherwise the keys set the volume.
			if (leftRightSwitch) {
				if (menuCount > 1) {
					int source = adRotateIndex + step;
					if (source > menuCount) {
						source = 1;
					} else if (source < 1) {
						source = menuCount;
					}
					// Message 11 carries the new one-based source index as arg1.
					uiHandler.obtainMessage(11, source, 0).sendToTarget();
				}
			} else {
				((AudioManager) getSystemService(AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
						step > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Centre and enter both bring up the controller via show2.
			mediaController.show2();
			return true;
		case KeyEvent.KEYCODE_MENU:
			mediaController.showMenu();
			return true;
		case KeyEvent.KEYCODE_SEARCH:
			// Search is forwarded as message 10.
			uiHandler.sendEmptyMessage(10);
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Back on live playback asks before leaving, through the BackDialog.
			backDialog.show();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * A digit opens the number bar on its key-up, as the bar's own key listener adds the digits that
	 * follow on theirs.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (controllerEnabled && menusBuilt && !mediaController.isMenuVisible() && keyCode >= KeyEvent.KEYCODE_0
				&& keyCode <= KeyEvent.KEYCODE_9) {
			mediaController.showChannelNumber(keyCode);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/** Next (or, with back set, previous) channel; in the carousel the next carousel item. */
	private void stepChannel(boolean back) {
		// In the carousel the same keys step carousel items rather than channels.
		if (isSourceMode) {
			if (back) {
				mediaController.previousLunbo();
			} else {
				mediaController.nextLunbo();
			}
		} else if (back) {
			mediaController.previousChannel();
		} else {
			mediaController.nextChannel();
		}
	}

	@Override
	protected void onDestroy() {
		// Cleanup runs before super.onDestroy; releaseResources ignores any call after the first.
		releaseResources();
		super.onDestroy();
	}

	@Override
	public void onPrepared() {
		// Marks the soft decoder as holding a stream, then posts 501 (the same message as
		// buffering end) and 36.
		playerState = PlayerState.PLAYER_PREPARED;
		uiHandler.sendEmptyMessage(501);
		uiHandler.sendEmptyMessage(36);
	}

	@Override
	public boolean onError(int what, int extra) {
		// Message 29 carries the URL that failed under "url" in its data bundle; 503 follows for
		// handleEvent503.
		Message msg = uiHandler.obtainMessage(29);
		msg.getData().putString("url", currentUrl);
		msg.sendToTarget();
		uiHandler.sendEmptyMessage(503);
		return true;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		// MediaPlayer info codes map to messages: buffering start 500, buffering end 501, first
		// rendered frame 504.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			uiHandler.sendEmptyMessage(500);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			uiHandler.sendEmptyMessage(501);
		} else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			uiHandler.sendEmptyMessage(504);
		}
		return true;
	}

	@Override
	public void onCompletion() {
		// Completion is posted as 502, the case handleEvent502 describes.
		uiHandler.sendEmptyMessage(502);
	}

	/**
	 * Hides the hardware view and shows the soft decoder view.
	 */
	void showVideoView() {
		videoViewTV.setVisibility(View.GONE);
		baiduVideoView.setVisibility(View.VISIBLE);
	}

	void playUrl(String url) {
		// A new task is started on each call, and the field keeps only this latest one.
		urlResolveTask = new VideoPrepareTask(this);
		urlResolveTask.execute((Object[]) new String[] { url });
		// Falls back to the error stream when nothing has started playing by then.
		uiHandler.removeMessages(39);
		uiHandler.sendEmptyMessageDelayed(39, 30000);
	}

	/** Starts the chosen channel: spinner and info bar, then the common start (message 20). */
	void refreshPlayerControls() {
		// Views may only be touched on the main thread, so calls from other threads are handed
		// over as message 68.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			uiHandler.sendEmptyMessage(68);
			return;
		}
		// Before message 1 has set up the lists, message 1 starts the channel itself.
		if (!menusBuilt) {
			return;
		}
		refreshBackground();
		uiHandler.sendEmptyMessage(20);
		// A channel whose type is "102" gets "&isrec=1" as the info bar's extra argument; every
		// other channel gets an empty string.
		if (!"102".equals(currentChannel.type)) {
			mediaController.showChannelInfo(currentChannel.name, currentChannel.number, currentChannel.id, "");
		} else {
			mediaController.showChannelInfo(currentChannel.name, currentChannel.number, currentChannel.id, "&isrec=1");
		}
	}

	void refreshBackground() {
		// The spinner restarts only when it is hidden, so repeated calls don't reset a spin
		// already running.
		if (loadingImage.getVisibility() != View.VISIBLE) {
			loadingImage.clearAnimation();
			loadingImage.setVisibility(View.VISIBLE);
			loadingImage.startAnimation(loadingRotateAnim);
		}
	}

	void releaseCurrentAndPlayNext() {
		// Dropping pending 33 keeps the watchdog from switching sources on the channel being left.
		uiHandler.removeMessages(33);
		// Each decoder is released in its own way before the overlay moves to the next channel.
		if (useHardwareDecode) {
			videoViewTV.release();
		} else {
			prepareLocalPlayback(this);
		}
		mediaController.nextChannel();
	}

	static void prepareLocalPlayback(VideoPlayerActivity activity) {
		// An idle soft decoder is left alone; otherwise it is stopped and marked idle.
		if (activity.playerState != PlayerState.PLAYER_IDLE) {
			activity.baiduVideoView.stopPlayback();
			activity.playerState = PlayerState.PLAYER_IDLE;
		}
	}

	static void resetUrlResolve(VideoPlayerActivity activity) {
		activity.urlResolveTask = null;
	}

	/**
	 * Message 1 comes once the lists are loaded: builds the menus, sets up the channel overlay and
	 * picks the channel to start with.
	 */
	static boolean isReadyToPlay(VideoPlayerActivity activity) {
		// With no list yet, nothing is built and the caller gets false.
		if (activity.configData == null || activity.configData.channels == null) {
			return false;
		}
		// The menus are built only on the first call; later calls just report whether a start
		// channel exists.
		if (!activity.menusBuilt) {
			// A new list holding the same ChannelInfo objects, so configData.channels itself is
			// not reordered or extended.
			activity.channelList = new ArrayList<ChannelInfo>(activity.configData.channels);
			activity.addRecommends(activity.channelList);
			activity.selectStartChannel();
			activity.mediaController.setMenuData(activity.channelsByMenu, activity.lunboGroups, activity.recGroups,
					activity.menuTag, activity.menuIds, activity.menuNames, activity.uiHandler,
					activity.menuPosition, activity.savedSecondMenuId, activity.imageLoader, activity.historyMap);
			// The loading ad is marked finished once the menus exist; message 159 follows 5 s
			// later.
			activity.adFinished = true;
			activity.menusBuilt = true;
			activity.uiHandler.sendEmptyMessageDelayed(159, 5000);
		}
		// False when selectStartChannel found no list with a channel in it.
		return activity.currentChannel != null;
	}

	/** The saved channel if it still exists, else the first channel of the first list. */
	private void selectStartChannel() {
		ArrayList<ChannelInfo> list = null;
		// The saved menu is reused only if its index is still in range and it is not the carousel
		// (101) or the recommendations (102).
		if (menuPosition < menuIds.size() && menuIds.get(menuPosition) != 102 && menuIds.get(menuPosition) != 101) {
			list = channelsByMenu.get(menuIds.get(menuPosition));
		}
		// If the saved menu or index no longer fits, the first non-empty list that is not 101 or
		// 102 is used from its start. With menuIds [1, 2, 98, 100, 101] and group 1 empty,
		// menuPosition becomes 1 and the index 0.
		if (list == null || savedSecondMenuId >= list.size()) {
			savedSecondMenuId = 0;
			for (menuPosition = 0; menuPosition < menuIds.size(); menuPosition++) {
				int id = menuIds.get(menuPosition);
				list = channelsByMenu.get(id);
				if (id != 101 && id != 102 && list != null && list.size() != 0) {
					break;
				}
			}
		}
		// The scan ran past the end: menuPosition goes back to 0 and currentChannel is left as it
		// was, null on the first load.
		if (menuPosition >= menuIds.size()) {
			menuPosition = 0;
			return;
		}
		currentChannel = list.get(savedSecondMenuId);
		menuItemsB = currentChannel.urls;
		// The channel's saved source is used when its index is in range. With 3 URLs, sourceIndex
		// 2 gives url 2 and adRotateIndex 3; sourceIndex 5 falls back to url 0 and index 1.
		if (currentChannel.sourceIndex < menuItemsB.size()) {
			currentUrl = menuItemsB.get(currentChannel.sourceIndex);
			adRotateIndex = currentChannel.sourceIndex + 1;
		} else {
			currentUrl = menuItemsB.get(0);
			adRotateIndex = 1;
		}
		// The source count comes from the channel's sourceCount, not from the size of its URL
		// list.
		menuCount = currentChannel.sourceCount;
		currentName = currentChannel.name;
	}

	static void showControlBar(VideoPlayerActivity activity) {
		// The live bar is shown and the on-demand controls hidden.
		activity.mediaController.setVisibility(View.VISIBLE);
		dianboController.hideControls();
	}

	/** Soft decoder finished: next look-back item, or the live channel again. */
	static void handleEvent502(VideoPlayerActivity activity) {
		activity.playerState = PlayerState.PLAYER_IDLE;
		// With 3 look-back URLs at index 1, index 2 plays next; at index 2 the list is done and
		// message 16 is sent.
		if (activity.isPlaylistMode && activity.playlistUrls != null
				&& activity.playlistIndex + 1 < activity.playlistUrls.length) {
			activity.currentUrl = activity.playlistUrls[++activity.playlistIndex];
			activity.playUrl(activity.currentUrl);
		} else {
			activity.uiHandler.sendEmptyMessage(16);
		}
	}

	/** Soft decoder error: the watchdog picks another source. */
	static void handleEvent503(VideoPlayerActivity activity) {
		activity.playerState = PlayerState.PLAYER_IDLE;
		activity.uiHandler.sendEmptyMessage(33);
	}

	/** Soft decoder shows its first picture: the bottom bar goes after 3.5 s. */
	static void handleEvent504(VideoPlayerActivity activity) {
		// Removing first keeps only the latest 3.5 s timer for message 50.
		activity.uiHandler.removeMessages(50);
		activity.uiHandler.sendEmptyMessageDelayed(50, 3500);
	}

	/**
	 * Builds the menus: the playlist's groups (in its order), the user list (98), the favourites
	 * (100), the recommendations (102) and the carousel (101); numbers the channels of the
	 * numbered groups and records each group's end.
	 */
	void addRecommends(ArrayList<ChannelInfo> channelList) {
		SparseArray<ArrayList<ChannelInfo>> menus = new SparseArray<ArrayList<ChannelInfo>>();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		HashMap names = new HashMap();
		// Each id in typeOrder gets its name and an empty list before any channel is sorted in, so
		// the menu order follows typeOrder.
		if (configData.typeOrder != null) {
			for (Integer type : configData.typeOrder) {
				ids.add(type);
				names.put(type, configData.typeNames.get(type));
				menus.put(type, new ArrayList<ChannelInfo>());
			}
		}
		for (ChannelInfo channel : channelList) {
			// Only a non-empty, digits-only type naming a known group places a channel; any other
			// channel appears in no menu.
			if (channel.type != null && channel.type.length() != 0 && TextUtils.isDigitsOnly(channel.type)
					&& menus.get(Integer.parseInt(channel.type)) != null) {
				menus.get(Integer.parseInt(channel.type)).add(channel);
			}
		}
		// The user list (98), favourites (100) and carousel (101) are always added, empty if need
		// be; recommendations (102) only when there are some.
		ids.add(98);
		names.put(98, "自定义");
		menus.put(98, userChannels != null ? userChannels : new ArrayList<ChannelInfo>());
		if (recList != null && recList.size() != 0) {
			ids.add(102);
			names.put(102, "推荐");
			menus.put(102, recList);
		}
		ids.add(100);
		names.put(100, "收藏");
		menus.put(100, collectList != null ? collectList : new ArrayList<ChannelInfo>());
		ids.add(101);
		names.put(101, "轮播");
		menus.put(101, lunboList != null ? lunboList : new ArrayList<ChannelInfo>());

		// 100 and 101 are always present and never numbered, so one slot per remaining menu fits
		// exactly.
		int[] ends = new int[ids.size() - 2];
		int number = 0;
		int segment = 0;
		// Numbers run on across groups from 0. With groups of 3 and 2 channels and one user
		// channel: numbers 0-2, 3-4 and 5, and ends [3, 5, 6]. The number is written into the
		// shared ChannelInfo objects.
		for (Integer id : ids) {
			if (id == 100 || id == 101) {
				continue;
			}
			for (ChannelInfo channel : menus.get(id)) {
				channel.number = String.valueOf(number++);
			}
			ends[segment++] = number;
		}
		// The fields are replaced only after every new structure is complete.
		channelsByMenu = menus;
		menuIds = ids;
		menuNames = names;
		groupEndIndexes = ends;
		// The tag is the server value from the config, or "" when it has none.
		menuTag = configData.server != null ? configData.server : "";
	}

	/** After a log-in: the user's own list from the database, then the menus again. */
	void loadMenuData(ArrayList<ChannelInfo> channelList) {
		// The user list is reread from the database before the menus are rebuilt from the given
		// channels.
		userChannels = adManager.getNativeCollections();
		addRecommends(channelList);
	}

	void createProgramAlarm() {
		// ScheduleAlarmRunnable runs on its own thread, off the main thread.
		new Thread(new ScheduleAlarmRunnable(this)).start();
	}

	static void refreshAlarm(VideoPlayerActivity activity) {
		activity.createProgramAlarm();
	}

	/**
	 * A random ad image while the source loads: bitmaps already in memory are preferred over decoding a file
	 * from adFiles, and an ad shown from a file is named in the ad play log, off the main thread.
	 */
	void showAd() {
		if (adBitmaps.size() != 0) {
			// Each call picks uniformly from the bitmaps already loaded, using a fresh Random.
			mediaController.showAdImage(adBitmaps.get(new Random().nextInt(adBitmaps.size())));
		} else if (adFiles != null && adFiles.length != 0) {
			File ad = adFiles[new Random().nextInt(adFiles.length)];
			mediaController.showAdImage(MediaUtils.decodeFileBitmap(this, ad, R.drawable.ad1));
			// The log for a file-based ad is written on its own thread, so the file name is passed
			// to PlayLogWriter.
			new Thread(new PlayLogWriter(this, ad.getName())).start();
		}
	}

	void hideAdToast() {
		adToastView.setVisibility(View.GONE);
		adVisible = false;
	}

	void showAdContent(String content) {
		((TextView) adToastView).setText(content);
		adToastView.setVisibility(View.VISIBLE);
		adVisible = true;
	}

	static void clearLoadBitmap(VideoPlayerActivity activity) {
		activity.loadBitmap = null;
	}

	/** The update check, a while after the start. */
	void delayedUpdate() {
		// The update check runs on a LooperThread, off the main thread.
		new LooperThread(this, (byte) 0).start();
	}

	static void prepareSync(VideoPlayerActivity activity) {
		activity.canShowSyncPrompt = true;
	}

	/**
	 * 5 no network (retry, exit), 6 no channel list (retry, exit), 8 empty look-back list, 9 end of
	 * the list, 12 the group needs a log-in.
	 */
	Dialog createDialog(int id) {
		DialogBuilder builder = new DialogBuilder(this, true);
		switch (id) {
		case 5:
			builder.setTitle("网络连接失败，请检查网络").setPositiveText("重试")
					.setPositiveListener(new ExitWithCode5Listener(this))
					.setNativeText(getString(R.string.exit)).setNativeListener(new FadeOutExitListener(this));
			break;
		case 6:
			builder.setTitle("频道列表加载失败").setPositiveText("重试")
					.setPositiveListener(new ExitWithCode11Listener(this))
					.setNativeText(getString(R.string.exit)).setNativeListener(new FadeOutDismissListener(this));
			break;
		case 8:
			builder.setTitle(getString(R.string.back_no)).setPositiveText(getString(R.string.ok))
					.setPositiveListener(new ConfirmDialogListener(this))
					.setNativeText(getString(R.string.cancel)).setNativeListener(new NoLookBackCancelListener(this));
			break;
		case 9:
			builder.setTitle("已播放完毕").setPositiveText(getString(R.string.ok))
					.setPositiveListener(new NeutralDialogListener(this))
					.setNativeText(getString(R.string.exit)).setNativeListener(new SlideOutClickListener(this));
			break;
		default:
			builder.setTitle("请先登录").setPositiveText(getString(R.string.ok))
					.setPositiveListener(new LoginPromptOkListener(this))
					.setNativeText(getString(R.string.cancel)).setNativeListener(new LoginPromptCancelListener(this));
			break;
		}
		Dialog dialog = builder.build();
		// Every dialog built here uses the same window animation.
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		return dialog;
	}

	static void onDialogDismissed(VideoPlayerActivity activity) {
		activity.playDialog = null;
		dialogShowing = false;
	}

	/** Without network the network dialog, whose retry comes back here; else the first load. */
	void checkNetworkAndInit(int code) {
		// The dialog is sized against a 1920x1080 layout: 600 by 350 there, and 400 by 233 on
		// 1280x720. The size is set after show() so the window exists.
		if (!networkMonitor.isConnected()) {
			networkDialog = createDialog(5);
			networkDialog.show();
			WindowManager.LayoutParams lp = networkDialog.getWindow().getAttributes();
			lp.width = (int) (((float) AliliveApplication.screenWidth / 1920F) * 600F);
			lp.height = (int) (((float) AliliveApplication.screenHeight / 1080F) * 350F);
			networkDialog.getWindow().setAttributes(lp);
			return;
		}
		// Each attempt allows reloadData one new server load.
		remoteLoadStarted = false;
		// Loading continues on a LuaAssetCopier thread.
		new Thread(new LuaAssetCopier(this)).start();
	}

	void saveState() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("menuIndex", menuPosition);
		editor.putInt("secondMenuIndex", savedSecondMenuId);
		// commit writes synchronously, so the saved position is on disk before this returns.
		editor.commit();
	}

	public void releaseResources() {
		// The flag makes a second call, for example from onDestroy after an earlier release, do
		// nothing.
		if (isDestroyed) {
			return;
		}
		isDestroyed = true;
		playbackTimer.cancel();
		// The null token removes every pending message and runnable, including the 30 s watchdog
		// (39) and the speed display task.
		uiHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(pushReceiver);
		unbindService(serviceConnection);
		if (urlResolveTask != null) {
			// cancel(true) also interrupts the task's thread if it is running.
			urlResolveTask.cancel(true);
		}
		baiduVideoView.stopPlayback();
		videoViewTV.release();
		// The loading bitmap is recycled only if it exists and is not already recycled.
		if (loadBitmap != null && !loadBitmap.isRecycled()) {
			loadBitmap.recycle();
		}
	}

	/**
	 * The cached channel list of the last sync (files/qipotv), with the lists stored beside it; without a cached
	 * carousel list the playlist thread fetches it.
	 */
	boolean loadConfigData() {
		// A null result means there is no cached list, and the caller gets false.
		configData = LocalPlaylistParser.loadLocalPlaylist(this);
		if (configData == null) {
			return false;
		}
		LocalChannelParser parser = new LocalChannelParser();
		recList = parser.loadLocalChannels(this);
		recGroups = parser.getContentMap();
		// Without cached recommendations an empty list and map are used, so addRecommends leaves
		// out menu 102.
		if (recList == null) {
			recList = new ArrayList();
			recGroups = new HashMap();
		}
		LunboXmlParser lunbo = new LunboXmlParser();
		// A null carousel list is replaced by an empty one in addRecommends.
		lunboList = lunbo.parseLunboXml(this);
		lunboGroups = lunbo.getEpisodesByChannel();
		return true;
	}

	/** The cached list is read: message 1 follows once the playlist thread has the rest. */
	void onConfigLoaded() {
		// The user list is read from the database now, ready for the menus.
		userChannels = adManager.getNativeCollections();
	}

	/** No cached list: load from the server once, after that the error dialog (6). */
	void reloadData() {
		// The first call with a network starts MainDataLoadThread; a later call in the same
		// attempt, or any call without network, sends message 23.
		if (!remoteLoadStarted && networkMonitor.isConnected()) {
			remoteLoadStarted = true;
			new MainDataLoadThread(this).start();
		} else {
			uiHandler.sendEmptyMessage(23);
		}
	}
}
