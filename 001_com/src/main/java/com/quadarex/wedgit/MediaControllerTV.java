/*
 * Drives the on-screen controls of a TV player as one FrameLayout: a three-column wheel list that
 * narrows from channel types to channels to programmes, a three-column settings menu, a bottom
 * info bar with channel number, name, logo and current and next programme, a source-number tip,
 * and an ad image with a spinning loader. After the constructor, initLayout must run first to
 * inflate and size every view; then setMenuData stores the channel data and calls bindViews, which
 * builds the adapters and key listeners that need both. Selecting a row starts a short animation,
 * and the listener object attached to it opens or closes the next column, so most flows continue
 * in those listener classes. Channel and carousel changes are posted as message 4 to uiHandler or
 * as numbered messages to the host's eventHandler. Static fields such as channelList,
 * currentTypeIndex and sourceDialog are shared with other classes of the player.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AppStats;
import com.quadarex.R;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.model.BannerItem;
import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ProgramItem;
import com.quadarex.model.ProgramSchedule;
import com.quadarex.db.AliliveDbHelper;
import com.quadarex.image.ImageLoader;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.TextLoadTask;
import com.quadarex.util.NetSpeedMonitor;
import com.quadarex.util.ViewShrinkAnimation;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Built from XML through the two-argument constructor; nothing is inflated or sized until
 * initLayout is called, so calls that touch views before that fail on null fields.
 */
public class MediaControllerTV extends FrameLayout {

	/**
	 * The REGULATE_ values are sizes in a 1920x1080 design, turned into pixels by multiplying with
	 * screenWidth/1920 or screenHeight/1080; for example REGULATE_FOCUS_WIDTH 426 becomes
	 * (int)(1280/1920*426) = 284 pixels on a 1280-wide screen.
	 */
	static final int REGULATE_ITEM_WIDTH = 245;
	static final int REGULATE_ARROW_WIDTH = 21;
	static final int REGULATE_FOCUS_WIDTH = 426;
	static final int REGULATE_TYPE_IMAGE_WIDTH = 83;
	static final int REGULATE_TYPE_IMAGE_HEIGHT = 83;
	static final int REGULATE_TYPE_IMAGE_TOP = 544;
	static final int REGULATE_FOCUS_IMAGE_HEIGHT = 218;
	static final int REGULATE_FOCUS_IMAGE_TOP = 476;
	static final int REGULATE_ARROW_HEIGHT = 34;
	static final int REGULATE_ARROW_TOP = 568;
	static final int REGULATE_TYPEWHEEL_MARGIN = 65;
	static final int REGULATE_WHEEL_PROGRESS_MARGIN = 60;
	static final int REGULATE_MENU_ITEM_HEIGHT_SMALL = 85;
	static final int REGULATE_MENU_ITEM_HEIGHT = 100;
	static final int REGULATE_MARK_IMAGE_HEIGHT = 171;
	static final int REGULATE_MARK_IMAGE_WIDTH = 359;
	static final int REGULATE_MARK_MARGIN = 20;
	static final int REGULATE_MARK_LEFT_MARGIN = 15;
	static final int REGULATE_MENU_ITEM_WIDTH = 330;
	/**
	 * Design row height of every wheel; initLayout scales it into itemHeight, e.g. 720/1080*130 =
	 * 86.67, truncated to 86 pixels.
	 */
	static final int ITEM_HEIGHT = 130;

	/**
	 * uiHandler message code: sent with a 12000 ms delay by show2, showMenu and every key event,
	 * and removed before each re-send, so the overlay only times out after 12 s without a key.
	 */
	static final int MESSAGE_DELAYED_FADEUP = 22;
	/**
	 * uiHandler message code sent 3000 ms after showChannelNumber opens the number bar.
	 */
	private static final int MESSAGE_SOURCE_TEXT_HIDE = 16;
	/**
	 * uiHandler message code sent by showChannelInfo once currentProgram and nextProgram have been
	 * set.
	 */
	private static final int MSG_LIVE_PROGRAM_UPDATE = 12;

	/**
	 * Static state is shared by every instance and read or written by other classes of the player,
	 * so changing its meaning affects code outside this class.
	 */
	public static String[] menuNames;
	public static View focusedView;
	public static SourceDialog sourceDialog;
	public static KeyEvent lastKeyEvent;
	public static int currentTypeIndex = 0;
	public static int currentChannelIndex = 0;
	/**
	 * Channels of the type currently being browsed or played; it is assigned the same list object
	 * held in channelsByType, not a copy.
	 */
	public static ArrayList<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
	public static boolean hasPendingDownload = false;
	public static boolean useItemIcons = false;
	public static boolean showControls = true;
	public static boolean isMenuShowing = false;
	public static boolean isTransient = false;
	public static boolean isBusy = false;
	public static String currentUrl = "";
	public static String lastTitle = "";
	static boolean isLoading = false;
	static boolean programSelected = false;

	View.OnKeyListener shopKeyListener;
	View.OnKeyListener loadingKeyListener;
	View.OnKeyListener shopItemKeyListener;

	private View inflatedView;
	private ImageView infoIcon;
	private TextView infoNumber;
	private TextView infoName;
	TextView selectedNumber;
	private TextView playingText;
	TextView nextPlayText;

	/**
	 * Channel chosen by a switch; playSelected compares its number to decide whether a switch is
	 * needed, and onSmallChannelSelectAlt reads its type, so it must be set before that menu is
	 * used.
	 */
	ChannelInfo currentItem;
	/**
	 * Channel whose carousel is playing, set by onSourceItemClick and read by showPlayingTitle for
	 * its number and name.
	 */
	private ChannelInfo playingItem;

	RelativeLayout tvListLayout;

	WheelLinearLayout typeWheel;
	WheelLinearLayout channelWheel;
	WheelLinearLayout programWheel;

	ArrayList typeData;

	ImageView focusImage;
	ImageView typeImage;

	RelativeLayout titleBar;

	TextView menuText;

	// wheel 每一项的高度
	int itemHeight;

	// 动画的移动距离
	int slideDistance;

	/**
	 * Pixel row heights of the menu columns: the second menu column uses menuItemHeight when menu
	 * type row 0, 1 or 2 is selected and menuItemHeightSmall otherwise, and the third column
	 * always uses the small height.
	 */
	int menuItemHeight;
	int menuItemHeightSmall;

	private TextView sourceIndexText;

	private ImageLoader imageLoader;
	Handler eventHandler;

	private Typeface typeface;

	private ImageView adImage;
	private ImageView loadingShopImage;
	TextView speedText;

	private String imgUrl;

	String currentTitle;
	String currentProgram;
	String nextProgram;

	/**
	 * Tag of the last type row chosen; when it equals the last type index (typeData.size() - 1),
	 * show2 and hide take their special paths for that type.
	 */
	int currentTypePos;
	/**
	 * A fetched schedule in guideCache has its sections list, whose first entry holds the
	 * ProgramItem rows that showChannelInfo searches.
	 */
	ProgramSchedule programGuide;
	ArrayList<ProgramItem> programInfoList;
	ArrayList<BannerItem> lunboList;
	ArrayList dataList;

	/**
	 * While true, onSmallChannelSelectAlt ignores the shop-mode rows; set through
	 * setSelectionLocked.
	 */
	boolean isSelectionLocked;
	boolean isMenuChannelLocked;
	boolean isMenuTypeLocked;
	boolean isLive;

	MarkerInterface playerHelper;

	private Animation spinAnimation;

	NetSpeedMonitor taskLoader;

	// 最后一个source的位置
	int lastTagIndex;

	private ImageView markImage;

	ImageView customImage;
	ImageView shopImage;

	private View lastFocusView;

	ImageView arrow1;
	ImageView arrow2;

	View.OnLongClickListener longClickListener;

	RelativeLayout menuLayout;
	WheelLinearLayout menuTypeWheel;
	WheelLinearLayout menuChannelWheel;
	WheelLinearLayout menuProgramWheel;
	ImageView menuFocusImage;
	ImageView menuTypeImage;
	RelativeLayout menuTitleBar;
	private TextView menuTitleText;
	ImageView menuArrow1;
	ImageView menuArrow2;
	ProgressBar programProgress;

	WheelBaseAdapter typeAdapter;
	private MenuWheelAdapter menuTypeAdapter;
	FunWheelAdapter menuChannelAdapter;
	ProgramWheelAdapter programAdapter;

	/**
	 * Zero-based index of the source now in use; setCurrentIndex and showSourceTip receive a
	 * one-based number and store number - 1, and onSmallChannelSelect moves the check mark away
	 * from this row.
	 */
	int sourceIndex;

	ProgressBar wheelProgress;

	/**
	 * Passed to ProgramWheelAdapter together with programInfoList when showProgramWheel builds the
	 * programme column.
	 */
	int programCount;

	ProgramItem currentProgramInfo;

	boolean programLoaded;

	View.OnKeyListener rootKeyListener;
	View.OnKeyListener menuProgramKeyListener;
	View.OnKeyListener controlKeyListener;
	View.OnKeyListener menuTypeKeyListener;
	View.OnKeyListener sourceKeyListener;
	View.OnKeyListener programKeyListener;
	View.OnKeyListener focusKeyListener;
	View.OnKeyListener menuChannelKeyListener;
	View.OnKeyListener tabKeyListener;
	View.OnKeyListener programItemKeyListener;
	View.OnKeyListener channelKeyListener;
	View.OnKeyListener infoKeyListener;
	View.OnKeyListener lunboKeyListener;
	View.OnKeyListener channelItemKeyListener;
	View.OnClickListener clickListener;
	View.OnClickListener menuClickListener;
	View.OnClickListener sourceClickListener;
	View.OnKeyListener itemKeyListener;
	View.OnKeyListener aspectKeyListener;
	View.OnKeyListener leftRightKeyListener;
	View.OnKeyListener upDownKeyListener;

	private LinearLayout bottomBar = null;
	LinearLayout numberBar = null;

	private String playingTitle = "";

	public int layoutWidth = 0;
	public int layoutHeight = 0;

	/**
	 * currentTypeIndex2 is the index in typeIds of the type being played, currentTypePos2 the
	 * index being browsed; playing a channel copies currentTypePos2 into currentTypeIndex2 so the
	 * two agree again.
	 */
	int currentTypeIndex2 = 0;
	int currentTypePos2 = 0;

	/**
	 * typeAllId is the channelsByType key whose list becomes favoriteList in bindViews;
	 * setProgramData reads the same key 98 directly.
	 */
	private int typeAllId = 98;
	private int typeFavId = 99;

	/**
	 * lunboIndex indexes lunboList, channelIndex indexes channelList for the playing channel,
	 * selectedChannelIndex is the channel row whose schedule is loading, and channelWheelPos is
	 * the channel row scrollChannelWheel returns to.
	 */
	int lunboIndex = 0;
	int channelIndex = 0;
	int selectedChannelIndex = 0;
	int channelWheelPos = 0;

	ArrayList favoriteList = new ArrayList();

	/**
	 * Channel lists keyed by the type ids in typeIds; every lookup goes through
	 * typeIds.get(index), so a type index must stay within typeIds.
	 */
	SparseArray<ArrayList<ChannelInfo>> channelsByType = null;
	HashMap<String, ArrayList<BannerItem>> programsByChannel = null;
	private HashMap typeNameMap = null;
	ArrayList<Integer> typeIds = null;
	private HashMap typeNames = null;

	/**
	 * Schedules are held by soft references so they can be dropped under memory pressure;
	 * showChannelInfo falls back to CurrentProgramLoader when the entry is missing or cleared.
	 */
	HashMap<String, SoftReference<ProgramSchedule>> guideCache = new HashMap<String, SoftReference<ProgramSchedule>>();

	boolean isMenuVisible = false;
	boolean isShopMode = false;

	String currentSource = "";

	boolean isProgramLoading = false;

	ArrayList pendingPrograms = new ArrayList();

	ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	boolean channelChanged = false;
	boolean typeChanged = false;
	boolean isFirstShow = true;
	boolean isProgramScrolled = false;
	boolean programShown = false;
	boolean isTypeScrolled = false;
	boolean menuShown = false;

	/**
	 * Replaced as a whole by the map passed to setMenuData.
	 */
	HashMap<String, String> sourceMap = new HashMap<String, String>();

	/**
	 * TextLoadTask objects started by the favourites adapter; scrollToTypeItem cancels and clears
	 * them when the type changes.
	 */
	ArrayList pendingTasks = new ArrayList();

	private String channelTitle = "";
	private String channelNumberText = "";
	String channelId = "";
	String channelSourceId = "";

	/**
	 * Handler for this view's own timers and refreshes; MediaControllerHandler holds this
	 * instance.
	 */
	Handler uiHandler = new MediaControllerHandler(this);

	/**
	 * Posted 1000 ms after initLayout finishes.
	 */
	Runnable hideBarRunnable = new SpeedUpdateRunnable(this);

	/**
	 * nextLunbo and previousLunbo remove it before posting it again 500 ms later, so several quick
	 * presses lead to one run for the last carousel item.
	 */
	private Runnable lunboRunnable = new PlayUrlLoaderRunnable(this);

	SharedPreferences prefs;

	Context context;

	AliliveDbHelper prefsManager;

	AppStats appStats;

	/**
	 * The "alilive" preferences hold the issoft, boot and smartswitch flags that the settings rows
	 * toggle.
	 */
	public MediaControllerTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = context.getSharedPreferences("alilive", Context.MODE_PRIVATE);
		this.context = context;
		prefsManager = AliliveDbHelper.getInstance(this.context);
		appStats = new AppStats(context);
	}

	/**
	 * Static helpers such as this one set a flag on the given instance.
	 */
	static void markProgramScrolled(MediaControllerTV tv) {
		tv.isProgramScrolled = true;
	}

	/**
	 * Runs only from setMenuData, after typeIds, typeNames and channelsByType are stored and after
	 * initLayout has found typeWheel, menuTypeWheel and numberBar; any of those null makes it
	 * throw.
	 */
	private void bindViews(View v) {

		rootKeyListener = new RootKeyListener(this);
		menuTypeKeyListener = new MenuTypeKeyListener(this);
		controlKeyListener = new ControlKeyListener(this);
		menuProgramKeyListener = new DetailKeyListener(this);
		longClickListener = new ItemLongClickListener(this);

		programKeyListener = new MediaControllerKeyListener(this);
		sourceKeyListener = new MediaControllerMenuKeyListener(this);

		focusKeyListener = new MainKeyListener(this);
		menuChannelKeyListener = new SecondaryKeyListener(this);
		tabKeyListener = new TabKeyListener(this);
		channelItemKeyListener = new DateKeyListener(this);
		programItemKeyListener = new DateSelectKeyListener(this);

		itemKeyListener = new ItemKeyListener(this);

		channelKeyListener = new DetailKeyListener(this);
		infoKeyListener = new ScrollKeyListener(this);

		lunboKeyListener = new FocusScrollKeyListener(this);
		clickListener = new ChannelClickListener(this);
		menuClickListener = new SwitchFunClickListener(this);

		sourceClickListener = new NoOpClickListener(this);

		shopKeyListener = new NavKeyListener(this);
		loadingKeyListener = new ZoomKeyListener(this);
		shopItemKeyListener = new FocusKeyListener(this);
		aspectKeyListener = new AspectRatioKeyListener(this);
		leftRightKeyListener = new LeftRightKeyListener(this);
		upDownKeyListener = new UpDownKeyListener(this);


		// One map with a "text" key per type id, in typeIds order, so the row index of typeWheel
		// is also an index into typeIds.
		typeData = new ArrayList();
		for (Integer type : typeIds) {
			HashMap map = new HashMap();
			map.put("text", (String) typeNames.get(type));
			typeData.add(map);
		}
		// The type adapter gets rootKeyListener so keys on a type row reach this controller.
		typeAdapter = new WheelBaseAdapter(context, typeData,
				new String[] { "text" },
				new int[] { R.id.type_item_text }, slideDistance, itemHeight,
				rootKeyListener);
		typeWheel.setAdapter(typeAdapter);

		String str[];
		str = context.getResources().getStringArray(R.array.menu_content);

		int iconIds[] = new int[] { R.drawable.function,
				R.drawable.channle_management, R.drawable.subcribe_logo,
				R.drawable.change_source, R.drawable.collect,
				R.drawable.user_center, R.drawable.app_center, R.drawable.qqbb,
				R.drawable.store };
		// Menu rows are 267 design pixels wide; the icons are matched to the menu_content strings
		// by position.
		menuTypeAdapter = new MenuWheelAdapter(context, str,
				(int) (AliliveApplication.screenWidth / 1920f * 267f),
				itemHeight, iconIds, focusKeyListener);
		menuTypeWheel.setAdapter(menuTypeAdapter);

		selectedNumber = (TextView) v.findViewById(R.id.selected_number);

		selectedNumber.setTypeface(typeface);
		selectedNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.screenScale * 60f);

		sourceIndexText = (TextView) v
				.findViewById(R.id.media_control_source_index);
		sourceIndexText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.screenScale * 40f);
		// The source tip takes the number bar's layout parameters so both appear in the same
		// place.
		sourceIndexText.setLayoutParams(numberBar.getLayoutParams());
		sourceIndexText.setTypeface(typeface);

		infoNumber = (TextView) v.findViewById(R.id.infor_number);
		infoNumber.setTypeface(typeface);
		infoNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.screenScale * 28f);
		infoName = (TextView) v.findViewById(R.id.infor_name);
		infoName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.screenScale * 28f);

		infoIcon = (ImageView) v.findViewById(R.id.mediacontroller_info_icon);

		playingText = (TextView) v.findViewById(R.id.infor_playing);
		nextPlayText = (TextView) v.findViewById(R.id.infor_next_play);
		playingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.screenScale * 24f);
		nextPlayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.screenScale * 24f);

		DigitalClock mClock = (DigitalClock) v
				.findViewById(R.id.mediacontrol_digitalclock);
		mClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.screenScale * 25f);

		// Without channel data the static channelList and favoriteList keep whatever they held
		// before.
		if (channelsByType != null) {
			// The current type's list is taken from currentTypeIndex2, which setMenuData has just
			// set from its typeIndex argument.
			channelList = channelsByType
					.get(typeIds.get(currentTypeIndex2).intValue());
			if (channelsByType.get(typeAllId) != null) {
				favoriteList = channelsByType.get(typeAllId);
			} else {
				favoriteList = new ArrayList();
			}
		}

		// Digit keys typed while selectedNumber has focus are handled by DigitInputKeyListener.
		selectedNumber.setOnKeyListener(new DigitInputKeyListener(this));
	}

	static void handleSelect(MediaControllerTV tv, View view) {
		tv.scrollToTypeItem(view);
	}

	static void markTypeChanged(MediaControllerTV tv) {
		tv.typeChanged = true;
	}

	static void markChannelChanged(MediaControllerTV tv) {
		tv.channelChanged = true;
	}

	static void markTypeScrolled(MediaControllerTV tv) {
		tv.isTypeScrolled = true;
	}

	/**
	 * Collapses the second menu column: it slides left by slideDistance in 200 ms while shrinking,
	 * and PanelSlideOutListener finishes the change when the animation ends.
	 */
	final void onTabOne() {
		AnimationSet set = AnimationUtil.createAnimationSet(0f, -slideDistance, 0f, 0f, 1f, 1f, 200,
				new AccelerateInterpolator());
		set.setAnimationListener(new PanelSlideOutListener(this));
		set.addAnimation(new ViewShrinkAnimation());
		menuChannelWheel.startAnimation(set);
	}

	// 展开菜单第三列：重置其布局并让第二列的选中项移到焦点处
	final void onTabTwo() {
		menuProgramWheel.stopScroll();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuProgramWheel
				.getLayoutParams();
		// Seven full-height rows with no top margin; onChannelItemClick sets the same column to
		// small rows with an offset instead.
		layoutParams.height = itemHeight * 7;
		layoutParams.topMargin = 0;
		menuProgramWheel.setLayoutParams(layoutParams);
		int pos = menuChannelWheel.getSelectedPosition();
		// Children from three above to three below the selection are animated: the selected one
		// keeps full alpha and its listener opens the next column, the others fade while sliding
		// toward the centre by their offset times the wheel's row height.
		for (int i = -3; i < 4; i++) {
			View child = menuChannelWheel.getChildAt(pos + i);
			if (child != null) {
				if (i == 0) {
					AnimationSet set = AnimationUtil.createAnimationSet(0f, 0f, 0f, -menuItemHeight * i, 1f, 1f,
							300, new AccelerateInterpolator());
					set.setAnimationListener(new ListShowAnimListener(this));
					child.startAnimation(set);
				} else {
					child.startAnimation(AnimationUtil.createAnimationSet(0f, 0f, 0f, -menuItemHeight * i, 1f, 0f,
							200, new AccelerateInterpolator()));
				}
			}
		}
	}

	/**
	 * Asks for confirmation before a clear-all; ClearClickListener acts on confirm and
	 * ClearAllCancelListener on cancel.
	 */
	final void onTabThree() {
		Dialog dialog = new DialogBuilder(context, false)
				.setTitle("\u786e\u5b9a\u5168\u90e8\u5220\u9664\u5417\uff1f")
				.setPositiveListener(new ClearClickListener(this))
				.setNativeListener(new ClearAllCancelListener(this)).build();
		dialog.show();
		// The window size is set after show(): 600x350 design pixels, e.g. 400x233 on a 1280x720
		// screen.
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = (int) (AliliveApplication.screenWidth / 1920f * 600f);
		attributes.height = (int) (AliliveApplication.screenHeight / 1080f * 350f);
		dialog.getWindow().setAttributes(attributes);
	}

	/**
	 * The view's tag is the type row index; after cancelling pending loads it plays a 300 ms fade
	 * on the selected row and 200 ms fades on up to three rows either side, and
	 * ChannelShowAnimListener, given the type index, opens the channel column.
	 */
	private void scrollToTypeItem(View view) {
		String s = (Integer) view.getTag() + "--";
		int intValue = (Integer) view.getTag();
		currentTypePos = (Integer) view.getTag();
		// The second-to-last type row is remembered so show2 can replay this method with it when
		// currentTypePos is 11.
		if (intValue == typeData.size() - 2) {
			lastFocusView = view;
		}
		// Choosing the last type clears isProgramScrolled so show2 realigns that type's list on
		// its next opening.
		if (typeData.size() - 1 == currentTypePos) {
			isProgramScrolled = false;
		}
		// Programme loads started for the previous type are cancelled before the list changes so late
		// results cannot land in recycled rows.
		int size = pendingTasks.size();
		for (int i = 0; i < size; i++) {
			((TextLoadTask) pendingTasks.get(i)).cancel(false);
		}
		pendingTasks.clear();
		// Rows pos-3 to pos+3 of the wheel are animated; getChildAt returns null outside the
		// wheel, which is why each child is checked.
		int pos = typeWheel.getSelectedPosition();
		for (int i = -3; i < 4; i++) {
			View child = typeWheel.getChildAt(pos + i);
			if (child != null) {
				if (i == 0) {
					AnimationSet set = AnimationUtil.createAnimationSet(0f, 0f, 0f, -itemHeight * i, 1f, 0f, 300,
							new AccelerateInterpolator());
					set.setAnimationListener(new ChannelShowAnimListener(this, intValue));
					child.startAnimation(set);
				} else {
					child.startAnimation(AnimationUtil.createAnimationSet(0f, 0f, 0f, -itemHeight * i, 1f, 0f, 200,
							new AccelerateInterpolator()));
				}
			}
		}
	}

	/**
	 * Same seven-row animation on the channel column; the selected row stays opaque and
	 * ProgramPanelOpenListener, given true, opens the programme column when it ends.
	 */
	static void confirmChannelSelection(MediaControllerTV tv) {
		int pos = tv.channelWheel.getSelectedPosition();
		for (int i = -3; i < 4; i++) {
			View child = tv.channelWheel.getChildAt(pos + i);
			if (child != null) {
				if (i == 0) {
					AnimationSet set = AnimationUtil.createAnimationSet(0f, 0f, 0f, -tv.itemHeight * i, 1f, 1f, 200,
							new AccelerateInterpolator());
					set.setAnimationListener(new ProgramPanelOpenListener(tv, true));
					child.startAnimation(set);
				} else {
					child.startAnimation(AnimationUtil.createAnimationSet(0f, 0f, 0f, -tv.itemHeight * i, 1f, 0f,
							200, new AccelerateInterpolator()));
				}
			}
		}
	}

	/**
	 * Like confirmChannelSelection, but ProgramShowAnimListener receives the given index when the
	 * selected channel row finishes animating.
	 */
	final void switchSource(int index) {
		int pos = channelWheel.getSelectedPosition();
		for (int i = -3; i < 4; i++) {
			View child = channelWheel.getChildAt(pos + i);
			if (child != null) {
				if (i == 0) {
					AnimationSet set = AnimationUtil.createAnimationSet(0f, 0f, 0f, -itemHeight * i, 1f, 1f, 200,
							new AccelerateInterpolator());
					set.setAnimationListener(new ProgramShowAnimListener(this, index));
					child.startAnimation(set);
				} else {
					child.startAnimation(AnimationUtil.createAnimationSet(0f, 0f, 0f, -itemHeight * i, 1f, 0f,
							200, new AccelerateInterpolator()));
				}
			}
		}
	}

	/**
	 * The tag is the channel row; a tag outside channelList does nothing, and a channel whose
	 * number equals the current one is not restarted, so choosing the playing channel again only
	 * syncs the type index.
	 */
	final void playSelected(View view) {
		int intValue = (Integer) view.getTag();
		if (channelList.size() != 0 && channelList.size() > intValue) {
			currentTypeIndex2 = currentTypePos2;
			if (currentItem == null
					|| !channelList.get(intValue).number.equals(currentItem.number)) {
				currentTitle = channelList.get(intValue).name;
				// One fixed uname shows the shop image; any other channel hides it if shown.
				if (channelList.get(intValue).uname.equals("huanqiu")) {
					shopImage.setVisibility(View.VISIBLE);
				} else if (shopImage.getVisibility() == View.VISIBLE) {
					shopImage.setVisibility(View.GONE);
				}
				channelIndex = intValue;
				currentItem = channelList.get(intValue);
				// Message 4 makes uiHandler start the switch, the same message nextChannel and
				// previousChannel send.
				uiHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Builds the programme column from programInfoList, moves the focus frame 400 design pixels
	 * right and widens the title bar to 496 so it covers the third column; the flag is passed to
	 * ProgramWheelAdapter.
	 */
	static void showProgramWheel(MediaControllerTV tv, boolean flag) {
		tv.arrow2.setVisibility(View.VISIBLE);
		tv.programWheel.clearAnimation();
		tv.programWheel.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.focusImage.getLayoutParams();
		layoutParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 400f);
		tv.focusImage.setLayoutParams(layoutParams);
		tv.programAdapter = new ProgramWheelAdapter(tv.context, tv.programInfoList,
				(int) (AliliveApplication.screenWidth / 1920f * 400f), tv.itemHeight, tv.programCount,
				tv.programKeyListener, flag);
		tv.programWheel.setAdapter(tv.programAdapter);
		tv.programWheel.requestFocus();
		tv.programWheel.stopScroll();
		// The slide-in runs from SlideInAnimationTask on a separate thread after the adapter is
		// set.
		new Thread(new SlideInAnimationTask(tv)).start();
		tv.menuText.setText(tv.context.getString(R.string.program));
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) tv.titleBar.getLayoutParams();
		titleParams.width = (int) (AliliveApplication.screenWidth / 1920f * 496f);
		tv.titleBar.setLayoutParams(titleParams);
	}

	/**
	 * Tag -1 is the reload row: in back-item mode it reloads the selected channel's playlist,
	 * otherwise it reloads that channel's schedule; other tags either toggle a favourite in
	 * back-item mode or, when the row has a start time, request playback of that time range.
	 */
	static void onProgramItemClick(MediaControllerTV tv, View view) {
		if (tv.programInfoList.size() != 0) {
			int intValue = (Integer) view.getTag();
			if (tv.programAdapter.showBackItem) {
				if (intValue == -1) {
					tv.fadeProgramWheel();
					tv.isProgramLoading = true;
					tv.arrow2.setVisibility(View.VISIBLE);
					tv.wheelProgress.setVisibility(View.VISIBLE);
					// The playlist reload is keyed by the selected channel's uname.
					new PlaylistLoadThread(tv,
							channelList.get(tv.selectedChannelIndex).uname).start();
				} else {
					new Thread(new FavoriteToggleRunnable(tv, intValue)).start();
				}
			} else if (intValue == -1) {
				tv.fadeProgramWheel();
				tv.isProgramLoading = true;
				tv.arrow2.setVisibility(View.VISIBLE);
				tv.wheelProgress.setVisibility(View.VISIBLE);
				if (channelList.size() > tv.selectedChannelIndex) {
					ChannelInfo info = channelList.get(tv.selectedChannelIndex);
					// The type must be non-empty before isDigitsOnly, since isDigitsOnly("") is
					// true and parseInt("") would throw; type 102 adds "&isrec=1" to the schedule
					// request.
					if (!info.type.equals("") && TextUtils.isDigitsOnly(info.type)
							&& Integer.parseInt(info.type) == 102) {
						new ScheduleLoader(tv,
								channelList.get(tv.selectedChannelIndex).id, "&isrec=1")
								.start();
					} else {
						new ScheduleLoader(tv,
								channelList.get(tv.selectedChannelIndex).id, "").start();
					}
				}
			} else if (!tv.programInfoList.get(intValue).time.equals("")) {
				// Message 28 gives the host the programme title under "backTitle" before the
				// playback URL is fetched.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("backTitle", tv.programInfoList.get(intValue).title);
				message.setData(bundle);
				message.what = 28;
				tv.eventHandler.sendMessage(message);
				// PlaybackUrlLoader receives the row's start time, end time and the channel uname.
				new PlaybackUrlLoader(tv, tv.programInfoList.get(intValue).time,
						tv.programInfoList.get(intValue).endTime,
						channelList.get(tv.selectedChannelIndex).uname).start();
			}
		}
	}

	/**
	 * Shows the playing channel in the info bar; numbers are padded to three digits, so "7" shows
	 * "007" and "42" shows "042", while a number of any other length leaves the previous text in
	 * place. The argument is appended to the "playing" string.
	 */
	private void showPlayingTitle(String bianhao) {
		if (playingItem != null) {
			String number = playingItem.number;
			currentTitle = playingItem.name;
			if (infoNumber.getVisibility() != View.VISIBLE) {
				infoNumber.setVisibility(View.VISIBLE);
			}
			if (number.length() == 1) {
				infoNumber.setText("00" + number);
			} else if (number.length() == 2) {
				infoNumber.setText("0" + number);
			} else if (number.length() == 3) {
				infoNumber.setText(number);
			}
			infoName.setText(currentTitle);
			playingText.setText(context.getResources()
					.getString(R.string.playing) + bianhao);
			nextPlayText.setText("");
			infoIcon.setImageResource(R.drawable.media_icon_default);
		}
	}

	/**
	 * Resizes the third menu column to seven small rows and moves the second column's selection to
	 * the clicked row, then plays the open animation whose listener gets the tag.
	 */
	final void onChannelItemClick(View view) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuProgramWheel
				.getLayoutParams();
		layoutParams.height = menuItemHeightSmall * 7;
		// The top margin centres the small rows against full-height rows: at 1080 pixels (130 -
		// 85) * 3.5 = 157.5, truncated to 157.
		layoutParams.topMargin = (int) ((itemHeight - menuItemHeightSmall) * 3.5f);
		menuProgramWheel.setLayoutParams(layoutParams);
		int pos = menuChannelWheel.getSelectedPosition();
		int intValue = (Integer) view.getTag();
		// The wheel moves one row per call: with selection 10, startIndex 8 and tag 4 the target
		// is 12, so it moves +menuItemHeight twice.
		if (pos != menuChannelAdapter.startIndex + intValue) {
			int distance = pos < menuChannelAdapter.startIndex + intValue ? menuItemHeight : -menuItemHeight;
			for (int i = 0; i < Math.abs(pos - (menuChannelAdapter.startIndex + intValue)); i++) {
				menuChannelWheel.moveSelection(distance);
			}
		}
		for (int i = -3; i < 4; i++) {
			View child = menuChannelWheel.getChildAt(menuChannelAdapter.startIndex + intValue + i);
			if (child != null) {
				if (i == 0) {
					AnimationSet set = AnimationUtil.createAnimationSet(0f, 0f, 0f, -menuItemHeight * i, 1f, 1f,
							300, new AccelerateInterpolator());
					set.setAnimationListener(new SettingsShowAnimListener(this, intValue));
					child.startAnimation(set);
				} else {
					child.startAnimation(AnimationUtil.createAnimationSet(0f, 0f, 0f, -menuItemHeight * i, 1f, 0f,
							200, new AccelerateInterpolator()));
				}
			}
		}
	}

	/**
	 * The tag is a zero-based source row; a negative tag is ignored. A new choice moves the check
	 * mark from the sourceIndex row to the clicked row, and message 11 then carries the one-based
	 * source number, e.g. tag 2 sends arg1 3.
	 */
	final void onSmallChannelSelect(View view) {
		int intValue = (Integer) view.getTag();
		if (intValue >= 0) {
			new StringBuilder(String.valueOf(intValue)).append("--").append(sourceIndex).toString();
			if (intValue != sourceIndex) {
				((ImageView) ((RelativeLayout) menuChannelWheel
						.getChildAt(menuChannelAdapter.startIndex + intValue)).getChildAt(0))
						.setImageResource(R.drawable.fun_select);
				new StringBuilder(String.valueOf(menuChannelAdapter.startIndex + intValue)).append("\u52fe\u4e0a")
						.toString();
				((ImageView) ((RelativeLayout) menuChannelWheel
						.getChildAt(menuChannelAdapter.startIndex + sourceIndex)).getChildAt(0))
						.setImageResource(R.drawable.fun_noselect);
				new StringBuilder(String.valueOf(menuChannelAdapter.startIndex + sourceIndex))
						.append("\u6e05\u9664").toString();
			}
			// sourceIndex itself is not changed here; it follows from setCurrentIndex or
			// showSourceTip.
			Message message = eventHandler.obtainMessage(11);
			intValue++;
			message.arg1 = intValue;
			eventHandler.sendMessage(message);
		}
	}

	/**
	 * Moves the menu type wheel one row per step until startIndex + index is selected, e.g. from 5
	 * to 7 it moves +itemHeight twice, then fades the rows and lets MenuSwitchAnimationListener
	 * open the second column for that index.
	 */
	final void scrollMenuChannel(int index) {
		new StringBuilder(String.valueOf(index)).toString();
		int pos = menuTypeWheel.getSelectedPosition();
		if (pos != menuTypeAdapter.startIndex + index) {
			int distance = pos < menuTypeAdapter.startIndex + index ? itemHeight : -itemHeight;
			for (int i = 0; i < Math.abs(pos - (menuTypeAdapter.startIndex + index)); i++) {
				menuTypeWheel.moveSelection(distance);
			}
		}
		for (int i = -3; i < 4; i++) {
			View child = menuTypeWheel.getChildAt(menuTypeAdapter.startIndex + index + i);
			if (child != null) {
				if (i == 0) {
					AnimationSet set = AnimationUtil.createAnimationSet(0f, 0f, 0f, -itemHeight * i, 1f, 0f, 300,
							new AccelerateInterpolator());
					set.setAnimationListener(new MenuSwitchAnimationListener(this, index));
					child.startAnimation(set);
				} else {
					child.startAnimation(AnimationUtil.createAnimationSet(0f, 0f, 0f, -itemHeight * i, 1f, 0f, 200,
							new AccelerateInterpolator()));
				}
			}
		}
	}

	/**
	 * Two-option rows sit at children 3 and 4: tag 0 checks child 3, sends message 21 with arg1 1
	 * and turns shop mode on; tag 1 checks child 4, sends arg1 2 and turns it off. Picking the
	 * option already in force sends nothing.
	 */
	final void onSmallChannelSelectAlt(View view) {
		// Needs currentItem set; a type "102" channel cannot change this option.
		if (!isSelectionLocked && !currentItem.type.equals("102")) {
			int intValue = (Integer) view.getTag();
			if (isShopMode && intValue == 1) {
				((ImageView) ((RelativeLayout) menuChannelWheel.getChildAt(4)).getChildAt(0))
						.setImageResource(R.drawable.fun_select);
				((ImageView) ((RelativeLayout) menuChannelWheel.getChildAt(3)).getChildAt(0))
						.setImageResource(R.drawable.fun_noselect);
				Message message = eventHandler.obtainMessage(21);
				message.arg1 = 2;
				eventHandler.sendMessage(message);
				isShopMode = false;
			} else if (!isShopMode && intValue == 0) {
				((ImageView) ((RelativeLayout) menuChannelWheel.getChildAt(3)).getChildAt(0))
						.setImageResource(R.drawable.fun_select);
				((ImageView) ((RelativeLayout) menuChannelWheel.getChildAt(4)).getChildAt(0))
						.setImageResource(R.drawable.fun_noselect);
				Message message = eventHandler.obtainMessage(21);
				message.arg1 = 1;
				eventHandler.sendMessage(message);
				isShopMode = true;
			}
		}
	}

	/**
	 * Index 3 opens nothing; any other index asks before removing that favouriteList channel,
	 * which ConfirmClickListener receives.
	 */
	final void onDateItemSelect(int index) {
		if (index != 3) {
			ChannelInfo info = (ChannelInfo) favoriteList.get(index);
			Dialog dialog = new DialogBuilder(context, false)
					.setTitle("\u786e\u5b9a\u5220\u9664\u5417\uff1f")
					.setPositiveListener(new ConfirmClickListener(this, info))
					.setNativeListener(new CancelClickListener(this)).build();
			dialog.show();
			WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
			attributes.width = (int) (AliliveApplication.screenWidth / 1920f * 600f);
			attributes.height = (int) (AliliveApplication.screenHeight / 1080f * 350f);
			dialog.getWindow().setAttributes(attributes);
		}
	}

	/**
	 * Toggles the "issoft" preference: row 0 turns it on and checks child 3, row 1 turns it off
	 * and checks child 4; only a change is written, and message 13 tells the host.
	 */
	final void onProgramItemSelect(View view) {
		SharedPreferences.Editor editor = prefs.edit();
		int intValue = (Integer) view.getTag();
		boolean enabled = prefs.getBoolean("issoft", false);
		if (enabled && intValue == 1) {
			editor.putBoolean("issoft", false);
			// commit() writes synchronously, so the new value is stored before the host handles
			// message 13.
			editor.commit();
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(4)).getChildAt(0))
					.setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(3)).getChildAt(0))
					.setImageResource(R.drawable.fun_noselect);
			eventHandler.sendEmptyMessage(13);
		} else if (!enabled && intValue == 0) {
			editor.putBoolean("issoft", true);
			editor.commit();
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(3)).getChildAt(0))
					.setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(4)).getChildAt(0))
					.setImageResource(R.drawable.fun_noselect);
			eventHandler.sendEmptyMessage(13);
		}
	}

	/**
	 * Same two-row toggle for the "boot" preference; no message is sent, the value is only stored.
	 */
	final void onProgramItemSelectAlt(View view) {
		SharedPreferences.Editor editor = prefs.edit();
		int intValue = (Integer) view.getTag();
		boolean enabled = prefs.getBoolean("boot", false);
		if (enabled && intValue == 1) {
			editor.putBoolean("boot", false);
			editor.commit();
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(4)).getChildAt(0))
					.setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(3)).getChildAt(0))
					.setImageResource(R.drawable.fun_noselect);
		} else if (!enabled && intValue == 0) {
			editor.putBoolean("boot", true);
			editor.commit();
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(3)).getChildAt(0))
					.setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(4)).getChildAt(0))
					.setImageResource(R.drawable.fun_noselect);
		}
	}

	/**
	 * Same two-row toggle for the "smartswitch" preference, followed by message 45 to the host.
	 */
	final void onProgramItemSelectOther(View view) {
		SharedPreferences.Editor editor = prefs.edit();
		int intValue = (Integer) view.getTag();
		boolean enabled = prefs.getBoolean("smartswitch", false);
		if (enabled && intValue == 1) {
			editor.putBoolean("smartswitch", false);
			editor.commit();
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(4)).getChildAt(0))
					.setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(3)).getChildAt(0))
					.setImageResource(R.drawable.fun_noselect);
			eventHandler.sendEmptyMessage(45);
		} else if (!enabled && intValue == 0) {
			editor.putBoolean("smartswitch", true);
			editor.commit();
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(3)).getChildAt(0))
					.setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) menuProgramWheel.getChildAt(4)).getChildAt(0))
					.setImageResource(R.drawable.fun_noselect);
			eventHandler.sendEmptyMessage(45);
		}
	}

	static void clearMenuVisible(MediaControllerTV tv) {
		tv.isMenuVisible = false;
	}

	// Leaving the last type: its programme list is to be realigned when the list opens again.
	final void resetTimeScroll() {
		isProgramScrolled = false;
	}

	/**
	 * Closes the whole menu: its title and focus frame go at once and the type column slides out
	 * with left_out, after which HidePanelAnimationListener finishes.
	 */
	final void hideMenuTypeWheel() {
		isMenuVisible = false;
		menuTitleBar.setVisibility(View.INVISIBLE);
		menuFocusImage.setVisibility(View.GONE);
		Animation hideAnimation = AnimationUtils.loadAnimation(context, R.anim.left_out);
		hideAnimation.setAnimationListener(new HidePanelAnimationListener(this));
		menuTypeWheel.startAnimation(hideAnimation);
	}

	/**
	 * Collapses the second menu column; SecondListSlideAnimationListener on the next method
	 * handles the third column in the same way.
	 */
	final void hideMenuChannelWheel() {
		AnimationSet set = AnimationUtil.createAnimationSet(0f, -slideDistance, 0f, 0f, 1f, 1f, 200,
				new AccelerateInterpolator());
		set.setAnimationListener(new ListSlideAnimationListener(this));
		set.addAnimation(new ViewShrinkAnimation());
		menuChannelWheel.startAnimation(set);
	}

	final void hideMenuProgramWheel() {
		AnimationSet set = AnimationUtil.createAnimationSet(0f, -slideDistance, 0f, 0f, 1f, 1f, 200,
				new AccelerateInterpolator());
		set.setAnimationListener(new SecondListSlideAnimationListener(this));
		set.addAnimation(new ViewShrinkAnimation());
		menuProgramWheel.startAnimation(set);
	}

	/**
	 * Moves the channel wheel back to channelWheelPos one row at a time, e.g. from 2 to 5 takes
	 * three +itemHeight moves, then plays the open animation on the rows around that position with
	 * ChannelPanelOpenListener.
	 */
	final void scrollChannelWheel() {
		int pos = channelWheel.getSelectedPosition();

		if (channelWheelPos != pos) {
			int distance = pos < channelWheelPos ? itemHeight : -itemHeight;
			for (int i = 0; i < Math.abs(pos - channelWheelPos); i++) {
				channelWheel.moveSelection(distance);
			}
		}

		for (int i = -3; i < 4; i++) {
			View child = channelWheel.getChildAt(channelWheelPos + i);
			if (child != null) {
				if (i == 0) {
					AnimationSet animation = AnimationUtil.createAnimationSet(
							0, 0, 0, -itemHeight * i, 1f, 1f, 200,
							new AccelerateInterpolator());
					animation
							.setAnimationListener(new ChannelPanelOpenListener(
									this));
					child.startAnimation(animation);
				} else {
					AnimationSet animation = AnimationUtil.createAnimationSet(
							0, 0, 0, -itemHeight * i, 1f, 0f, 200,
							new AccelerateInterpolator());
					child.startAnimation(animation);
				}
			}
		}
	}

	/**
	 * Closing the programme column also ends any schedule load display: the loading flag and
	 * spinner are cleared before the slide-out.
	 */
	final void hideProgramWheel() {
		isProgramLoading = false;
		wheelProgress.setVisibility(View.GONE);
		AnimationSet set = AnimationUtil.createAnimationSet(0f, -slideDistance, 0f, 0f, 1f, 1f, 200,
				new AccelerateInterpolator());
		set.setAnimationListener(new ChannelBrowseAnimListener(this));
		set.addAnimation(new ViewShrinkAnimation());
		programWheel.startAnimation(set);
	}

	/**
	 * Collapses the channel column; ClassifyShowAnimListener runs when it ends.
	 */
	final void hideChannelWheel() {
		AnimationSet set = AnimationUtil.createAnimationSet(0f, -slideDistance, 0f, 0f, 1f, 1f, 200,
				new AccelerateInterpolator());
		set.setAnimationListener(new ClassifyShowAnimListener(this));
		set.addAnimation(new ViewShrinkAnimation());
		channelWheel.startAnimation(set);
	}

	/**
	 * Same slide-and-shrink as hideProgramWheel but with no listener and no flag changes, used
	 * while a reload of the column is running.
	 */
	final void fadeProgramWheel() {
		AnimationSet set = AnimationUtil.createAnimationSet(0f, -slideDistance, 0f, 0f, 1f, 1f, 200,
				new AccelerateInterpolator());
		set.addAnimation(new ViewShrinkAnimation());
		programWheel.startAnimation(set);
	}

	/**
	 * Hides the bar only when the channel list overlay is gone.
	 */
	public final void hideBottomBar() {
		if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE
				&& tvListLayout.getVisibility() == View.GONE) {
			bottomBar.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.bottom_close));
			bottomBar.setVisibility(View.GONE);
			sourceIndexText.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes a one-based source number, e.g. 1 stores 0.
	 */
	public final void setCurrentIndex(int number) {
		sourceIndex = number - 1;
	}

	/**
	 * Inflates the layout into this view and sizes every wheel, frame, arrow and bar from the
	 * screen size; it must run before setMenuData, whose bindViews uses the views found here.
	 */
	public final void initLayout(int width, int height) {
		this.layoutWidth = width;
		this.layoutHeight = height;
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflatedView = factory.inflate(R.layout.mediacontroller_tv, this);
		View v = inflatedView;
		customImage = (ImageView) v.findViewById(R.id.custom_image);

		ViewGroup.MarginLayoutParams para = new ViewGroup.MarginLayoutParams(
				customImage.getLayoutParams());
		// On a 1920x1080 screen the margins are left 580, top 77, bottom 241, and the width is
		// 1920 - 580 - 77 = 1263.
		int left = VideoPlayerActivity.screenWidth / 3 - 60;
		int top = VideoPlayerActivity.screenHeight / 7 / 2;
		int right = 0;
		int bottom = VideoPlayerActivity.screenHeight / 5 + 25;
		para.setMargins(left, top, right, bottom);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				para);
		layoutParams.width = VideoPlayerActivity.screenWidth - left - top;
		layoutParams.height = VideoPlayerActivity.screenHeight;
		customImage.setLayoutParams(layoutParams);

		// 购物
		shopImage = (ImageView) v.findViewById(R.id.shop);
		adImage = (ImageView) v.findViewById(R.id.media_controller_ad_image);
		loadingShopImage = (ImageView) v.findViewById(R.id.loading_shop);
		speedText = (TextView) v.findViewById(R.id.speed_text_shop);
		speedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.screenScale * 25f);
		// NetSpeedMonitor is obtained through getInstance.
		taskLoader = NetSpeedMonitor.getInstance();
		// One full turn every 1200 ms with a linear interpolator, repeated, centred on the view.
		spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spinAnimation.setInterpolator(new LinearInterpolator());
		spinAnimation.setRepeatCount(Integer.MAX_VALUE);
		spinAnimation.setFillAfter(true);
		spinAnimation.setDuration(1200);

		itemHeight = (int) (AliliveApplication.screenHeight / 1080f * ITEM_HEIGHT);

		slideDistance = (int) (AliliveApplication.screenWidth / 1920f * 230f);

		menuItemHeight = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_MENU_ITEM_HEIGHT);
		menuItemHeightSmall = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_MENU_ITEM_HEIGHT_SMALL);

		tvListLayout = (RelativeLayout) v
				.findViewById(R.id.media_controller_tvlist_relative);
		menuLayout = (RelativeLayout) v
				.findViewById(R.id.media_controller_menu_relative);
		// 播放列表的3个Layout
		typeWheel = (WheelLinearLayout) v
				.findViewById(R.id.mediacontrol_wheel_type);
		channelWheel = (WheelLinearLayout) v
				.findViewById(R.id.mediacontrol_wheel_channel);
		programWheel = (WheelLinearLayout) v
				.findViewById(R.id.mediacontrol_wheel_program);
		// 菜单的3个Layout
		menuTypeWheel = (WheelLinearLayout) v
				.findViewById(R.id.mediacontrol_menu_wheel_type);
		menuChannelWheel = (WheelLinearLayout) v
				.findViewById(R.id.mediacontrol_menu_wheel_channel);
		menuProgramWheel = (WheelLinearLayout) v
				.findViewById(R.id.mediacontrol_menu_wheel_program);

		titleBar = (RelativeLayout) v.findViewById(R.id.media_controll_titlebar);

		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleBar
				.getLayoutParams();
		titleParams.width = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_ITEM_WIDTH);
		titleParams.height = (int) (AliliveApplication.screenHeight / 1080f * 126);
		titleBar.setLayoutParams(titleParams);

		menuTitleBar = (RelativeLayout) v
				.findViewById(R.id.media_controll_menu_titlebar);

		RelativeLayout.LayoutParams menuTitleParams = (RelativeLayout.LayoutParams) menuTitleBar
				.getLayoutParams();
		menuTitleParams.width = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_ITEM_WIDTH);
		menuTitleParams.height = (int) (AliliveApplication.screenHeight / 1080f * 126);
		menuTitleBar.setLayoutParams(menuTitleParams);

		menuText = (TextView) v.findViewById(R.id.media_menu);
		menuText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.screenScale * 35f);
		menuText.setOnClickListener(new FlagClickListener(this));

		menuTitleText = (TextView) v.findViewById(R.id.media_menu_menu);
		menuTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AliliveApplication.screenScale * 35f);

		programProgress = (ProgressBar) v
				.findViewById(R.id.mediacontroller_progressbar_program);
		// 调整type wheel的布局
		RelativeLayout.LayoutParams wheelParams = (RelativeLayout.LayoutParams) typeWheel
				.getLayoutParams();
		wheelParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_TYPEWHEEL_MARGIN);
		// Every wheel is seven rows tall, so with a selected middle row three rows show above and
		// three below; the spinner's top margin of three rows puts it on that middle row.
		wheelParams.height = 7 * itemHeight;
		typeWheel.setLayoutParams(wheelParams);

		RelativeLayout.LayoutParams menuTypeWheelParams = (RelativeLayout.LayoutParams) menuTypeWheel
				.getLayoutParams();
		menuTypeWheelParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_TYPEWHEEL_MARGIN);
		menuTypeWheelParams.height = 7 * itemHeight;
		menuTypeWheel.setLayoutParams(menuTypeWheelParams);

		RelativeLayout.LayoutParams channelWheelParams = (RelativeLayout.LayoutParams) channelWheel
				.getLayoutParams();
		channelWheelParams.height = 7 * itemHeight;
		channelWheel.setLayoutParams(channelWheelParams);

		RelativeLayout.LayoutParams programWheelParams = (RelativeLayout.LayoutParams) programWheel
				.getLayoutParams();
		programWheelParams.height = 7 * itemHeight;
		programWheel.setLayoutParams(programWheelParams);

		// 调整wheel progress
		wheelProgress = (ProgressBar) this
				.findViewById(R.id.mediacontrol_wheel_program_progress);
		RelativeLayout.LayoutParams wheelProgressParams = (RelativeLayout.LayoutParams) wheelProgress
				.getLayoutParams();
		wheelProgressParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_WHEEL_PROGRESS_MARGIN);
		wheelProgressParams.topMargin = 3 * itemHeight;
		wheelProgress.setLayoutParams(wheelProgressParams);

		// 焦点图片

		focusImage = (ImageView) v.findViewById(R.id.mediacontrol_focus_image);
		RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) focusImage
				.getLayoutParams();
		focusParams.height = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_FOCUS_IMAGE_HEIGHT);

		focusParams.width = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_FOCUS_WIDTH);
		focusParams.topMargin = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_FOCUS_IMAGE_TOP);
		focusParams.leftMargin = 0;
		focusImage.setLayoutParams(focusParams);

		menuFocusImage = (ImageView) v
				.findViewById(R.id.mediacontrol_menu_focus_image);
		RelativeLayout.LayoutParams menuFocusParams = (RelativeLayout.LayoutParams) menuFocusImage
				.getLayoutParams();
		menuFocusParams.height = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_FOCUS_IMAGE_HEIGHT);

		menuFocusParams.width = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_FOCUS_WIDTH);
		menuFocusParams.topMargin = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_FOCUS_IMAGE_TOP);
		menuFocusParams.leftMargin = 0;
		menuFocusImage.setLayoutParams(menuFocusParams);

		// 图标
		typeImage = (ImageView) v.findViewById(R.id.mediacontrol_type_image);
		RelativeLayout.LayoutParams typeImageParams = (RelativeLayout.LayoutParams) typeImage
				.getLayoutParams();
		typeImageParams.height = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_TYPE_IMAGE_HEIGHT);
		typeImageParams.width = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_TYPE_IMAGE_WIDTH);
		typeImageParams.topMargin = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_TYPE_IMAGE_TOP);
		typeImageParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 20);
		typeImage.setLayoutParams(typeImageParams);

		menuTypeImage = (ImageView) v
				.findViewById(R.id.mediacontrol_menu_type_image);
		RelativeLayout.LayoutParams menuTypeImageParams = (RelativeLayout.LayoutParams) menuTypeImage
				.getLayoutParams();
		menuTypeImageParams.height = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_TYPE_IMAGE_HEIGHT);
		menuTypeImageParams.width = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_TYPE_IMAGE_WIDTH);
		menuTypeImageParams.topMargin = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_TYPE_IMAGE_TOP);
		menuTypeImageParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 20);
		menuTypeImage.setLayoutParams(menuTypeImageParams);

		// 箭头
		arrow1 = (ImageView) v.findViewById(R.id.mediacontrol_arrow1);
		RelativeLayout.LayoutParams arrow1Params = (RelativeLayout.LayoutParams) arrow1
				.getLayoutParams();
		arrow1Params.height = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_ARROW_HEIGHT);
		arrow1Params.width = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_ARROW_WIDTH);
		arrow1Params.topMargin = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_ARROW_TOP);
		arrow1Params.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
		arrow1Params.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
		arrow1.setLayoutParams(arrow1Params);

		menuArrow1 = (ImageView) v.findViewById(R.id.mediacontrol_menu_arrow1);
		RelativeLayout.LayoutParams menuArrow1Params = (RelativeLayout.LayoutParams) menuArrow1
				.getLayoutParams();
		menuArrow1Params.height = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_ARROW_HEIGHT);
		menuArrow1Params.width = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_ARROW_WIDTH);
		menuArrow1Params.topMargin = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_ARROW_TOP);
		menuArrow1Params.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
		menuArrow1Params.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
		menuArrow1.setLayoutParams(menuArrow1Params);

		arrow2 = (ImageView) v.findViewById(R.id.mediacontrol_arrow2);
		RelativeLayout.LayoutParams arrow2Params = (RelativeLayout.LayoutParams) arrow2
				.getLayoutParams();
		arrow2Params.height = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_ARROW_HEIGHT);
		arrow2Params.width = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_ARROW_WIDTH);
		arrow2Params.topMargin = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_ARROW_TOP);
		arrow2Params.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 20);
		arrow2Params.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 20);
		arrow2.setLayoutParams(arrow2Params);

		menuArrow2 = (ImageView) v.findViewById(R.id.mediacontrol_menu_arrow2);
		RelativeLayout.LayoutParams menuArrow2Params = (RelativeLayout.LayoutParams) menuArrow2
				.getLayoutParams();
		menuArrow2Params.height = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_ARROW_HEIGHT);
		menuArrow2Params.width = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_ARROW_WIDTH);
		menuArrow2Params.topMargin = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_ARROW_TOP);
		menuArrow2Params.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
		menuArrow2Params.rightMargin = (int) (AliliveApplication.screenWidth / 1920f * 10);
		menuArrow2.setLayoutParams(menuArrow2Params);

		bottomBar = (LinearLayout) v.findViewById(R.id.mediacontroller_buttom);

		FrameLayout.LayoutParams buttomParams = (FrameLayout.LayoutParams) bottomBar
				.getLayoutParams();
		// Integer division comes first: on 1920 wide, 1920/11 = 174, times 7 gives 1218.
		buttomParams.height = layoutHeight / 5;
		buttomParams.width = layoutWidth / 11 * 7;
		bottomBar.setLayoutParams(buttomParams);

		numberBar = (LinearLayout) v.findViewById(R.id.mediacontroller_number);
		markImage = (ImageView) v.findViewById(R.id.media_control_mark);
		FrameLayout.LayoutParams markParams = (FrameLayout.LayoutParams) markImage
				.getLayoutParams();
		markParams.height = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_MARK_IMAGE_HEIGHT);
		markParams.width = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_MARK_IMAGE_WIDTH);
		markParams.topMargin = (int) (AliliveApplication.screenHeight / 1080f * REGULATE_MARK_MARGIN);
		markParams.leftMargin = (int) (AliliveApplication.screenWidth / 1920f * REGULATE_MARK_LEFT_MARGIN);
		markImage.setLayoutParams(markParams);

		// Starts hideBarRunnable one second after layout.
		uiHandler.postDelayed(hideBarRunnable, 1000);
	}

	/**
	 * The spinner starts only if not already visible, so repeated calls do not restart it; the
	 * bitmap is set only while the ad is hidden, so later bitmaps are ignored until hideAdImage.
	 */
	public final void showAdImage(Bitmap bmp) {
		if (loadingShopImage.getVisibility() != View.VISIBLE) {
			loadingShopImage.clearAnimation();
			loadingShopImage.setVisibility(View.VISIBLE);
			loadingShopImage.startAnimation(spinAnimation);
			speedText.setVisibility(View.VISIBLE);
		}
		if (adImage.getVisibility() != View.VISIBLE) {
			adImage.setImageBitmap(bmp);
			adImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * SparseArray.clone() is shallow, so the channel lists stay shared with the caller's
	 * SparseArray.
	 */
	public final void setChannels(SparseArray list) {
		try {
			channelsByType = list.clone();
		} catch (NoSuchMethodError e) {
			// older platforms have no SparseArray.clone()
			channelsByType = new SparseArray();
			for (int i = 0; i < list.size(); i++) {
				final int key = list.keyAt(i);
				channelsByType.append(key, (ArrayList) list.get(key));
			}
		}
	}

	/**
	 * Also puts the type-98 list into the third menu column with guideCache and pendingTasks; with
	 * flag 0 a ClassifyLoadRunnable thread is started for that adapter.
	 */
	public final void setProgramData(SparseArray list, int flag) {
		try {
			channelsByType = list.clone();
		} catch (NoSuchMethodError e) {
			// older platforms have no SparseArray.clone()
			channelsByType = new SparseArray();
			for (int i = 0; i < list.size(); i++) {
				final int key = list.keyAt(i);
				channelsByType.append(key, (ArrayList) list.get(key));
			}
		}

		favoriteList = channelsByType.get(98);
		ChannelAdapter adapter = new ChannelAdapter(context,
				favoriteList, (int) (AliliveApplication.screenWidth / 1920f * REGULATE_MENU_ITEM_WIDTH),
				itemHeight, channelItemKeyListener, guideCache, pendingTasks);
		menuProgramWheel.setAdapter(adapter);

		if (flag == 0) {
			new Thread(new ClassifyLoadRunnable(this, adapter)).start();
		}
	}

	/**
	 * Main data entry: stores lists, maps, image base URL, host handler and start indices, then
	 * calls bindViews last so the adapters see all of them. typeIndex must be valid in typeIds.
	 */
	public final void setMenuData(SparseArray list, HashMap programs,
			HashMap typeNameMap, String imageBase, ArrayList typeIds,
			HashMap typeNames, Handler handler, int typeIndex, int channelIndex,
			ImageLoader loader, HashMap map) {
		try {
			channelsByType = list.clone();
		} catch (NoSuchMethodError e) {
			// older platforms have no SparseArray.clone()
			channelsByType = new SparseArray();
			for (int i = 0; i < list.size(); i++) {
				final int key = list.keyAt(i);
				channelsByType.append(key, (ArrayList) list.get(key));
			}
		}
		programsByChannel = programs;
		this.typeNameMap = typeNameMap;
		this.typeIds = typeIds;
		this.typeNames = typeNames;

		imgUrl = imageBase;
		eventHandler = handler;

		currentTypeIndex2 = typeIndex;
		currentTypeIndex = typeIndex;
		this.channelIndex = channelIndex;
		currentChannelIndex = channelIndex;
		imageLoader = loader;
		// The first title shown is the start type's name.
		currentTitle = (String) typeNames.get(typeIds.get(typeIndex));

		sourceMap = map;
		bindViews(inflatedView);
	}

	/**
	 * Like setMenuData without rebinding views, handler, image loader or source map, so it only
	 * resets data and positions.
	 */
	public final void restoreState(SparseArray list, HashMap programs,
			HashMap typeNameMap, ArrayList typeIds, HashMap typeNames,
			int typeIndex, int channelIndex) {
		try {
			channelsByType = list.clone();
		} catch (NoSuchMethodError e) {
			// older platforms have no SparseArray.clone()
			channelsByType = new SparseArray();
			for (int i = 0; i < list.size(); i++) {
				final int key = list.keyAt(i);
				channelsByType.append(key, (ArrayList) list.get(key));
			}
		}
		programsByChannel = programs;
		this.typeNameMap = typeNameMap;
		this.typeIds = typeIds;
		this.typeNames = typeNames;
		currentTypeIndex2 = typeIndex;
		this.channelIndex = channelIndex;
		currentTitle = (String) typeNames.get(typeIds.get(typeIndex));
	}

	/**
	 * 根据点击项的位置切换到对应节目并播放
	 */
	public final void onSourceItemClick(View view, boolean flag, String fName) {
		// Remembered so later calls know which carousel row was last clicked.
		lastTagIndex = ((Integer) view.getTag()).intValue();

		// With the flag set only message 424 goes to the host and no carousel item is started.
		if (flag) {
			Message newMsg = new Message();
			newMsg.what = 424;
			eventHandler.sendMessage(newMsg);
		} else {
			if (shopImage.getVisibility() == View.VISIBLE) {
				shopImage.setVisibility(View.GONE);
			}
			if (currentTypePos == typeData.size() - 1) {
				VideoPlayerActivity.dianboController.hideControls();
			}
			// Resets shared flags of the other player controllers before the carousel item plays.
			DianboMediaControllerTV.exitPending = true;
			DianboMediaControllerTV.controlsVisible = true;
			VideoViewTV.resumeFromSaved = false;
			VideoViewTV.currentIndex = 0;
			currentTypeIndex2 = currentTypePos2;
			channelIndex = channelWheelPos;
			// The playing channel comes from channelWheelPos, not from channelIndex as it was.
			playingItem = channelList.get(channelIndex);
			// A null or empty fName takes the clicked row as the carousel index; otherwise the
			// existing lunboIndex is kept.
			if (fName == null || fName.equals("")) {
				lunboIndex = ((Integer) view.getTag()).intValue();
			}
			new StringBuilder(String.valueOf(lastTagIndex)).append("--")
					.append(lunboIndex).toString();
			// The title is read from lunboList as it is before this call; the list is replaced
			// from programsByChannel with the playing channel's id afterwards.
			if (lunboList != null) {
				playingTitle = lunboList.get(lunboIndex).title;
			}
			markImage.setImageResource(R.drawable.load_first);
			showPlayingTitle(playingTitle);
			Message newMsg = new Message();
			Bundle b = new Bundle();
			b.putString("lunBoTitle", playingTitle);
			newMsg.setData(b);
			// Message 42 sends the title under "lunBoTitle".
			newMsg.what = 42;
			eventHandler.sendMessage(newMsg);
			lunboList = programsByChannel.get(playingItem.id);
			int what = lunboIndex;
			new StringBuilder(String.valueOf(what)).toString();
			// LuaUrlResolveThread resolves the play URL for the carousel index.
			new LuaUrlResolveThread(this, what).start();
		}
	}

	/**
	 * Keeps only the newest item in pendingPrograms and restarts message 27 after its duration in
	 * seconds, e.g. "30" gives 30000 ms; a duration that is not all digits sets no timer.
	 */
	public final void showProgramTip(ProgramItem item) {
		pendingPrograms.clear();
		pendingPrograms.add(item);

		if (uiHandler.hasMessages(27)) {
			uiHandler.removeMessages(27);
		}
		if (TextUtils.isDigitsOnly(item.duration)) {
			uiHandler.sendEmptyMessageDelayed(27,
					Integer.parseInt(item.duration) * 1000);
		}
	}

	public final void setCurrentItem(ChannelInfo item) {
		currentItem = item;
	}

	public final void setSourceTitle(String source) {
		currentSource = source;
	}

	/**
	 * 设置频道信息：编号、名称、台标，以及当前和下一个节目
	 */
	public final void showChannelInfo(String title, String number, String filePath, String id) {
		// A fixed channel title turns the shop image on; it is not turned off here.
		if (title.equals("环球购物")) {
			shopImage.setVisibility(View.VISIBLE);
		}
		channelTitle = title;
		channelNumberText = number;
		channelId = filePath;
		channelSourceId = id;
		if (infoNumber.getVisibility() != View.VISIBLE) {
			infoNumber.setVisibility(View.VISIBLE);
		}
		// Padding as in showPlayingTitle: "5" shows "005".
		if (number.length() == 1) {
			infoNumber.setText("00" + number);
		} else if (number.length() == 2) {
			infoNumber.setText("0" + number);
		} else if (number.length() == 3) {
			infoNumber.setText(number);
		}
		infoName.setText(title);
		// Logo and mark come from the playing type's list while channelIndex is inside it;
		// otherwise, only when useItemIcons is set, from channelList; each is the image base URL
		// plus the stored name, or a default drawable when that name is empty.
		if (channelsByType.get(typeIds
				.get(currentTypeIndex2).intValue()).size() > channelIndex) {
			new StringBuilder(String.valueOf(imgUrl)).append("--").toString();
			String resData = channelsByType
					.get(typeIds.get(currentTypeIndex2).intValue())
					.get(channelIndex).icon;
			String mark = channelsByType
					.get(typeIds.get(currentTypeIndex2).intValue())
					.get(channelIndex).mark;

			if (resData != null && !resData.equals("")) {
				imageLoader.displayImage(new StringBuilder(String.valueOf(imgUrl))
						.append(resData).toString(), infoIcon);
			} else {
				infoIcon.setImageResource(R.drawable.media_icon_default);
			}
			if (mark != null && !mark.equals("")) {
				imageLoader.displayImage(new StringBuilder(String.valueOf(imgUrl))
						.append(mark).toString(), markImage);
			} else {
				markImage.setImageResource(R.drawable.load_first);
			}
		} else if (useItemIcons) {
			String resData = channelList.get(channelIndex).icon;
			String mark = channelList.get(channelIndex).mark;
			if (resData != null && !resData.equals("")) {
				imageLoader.displayImage(new StringBuilder(String.valueOf(imgUrl))
						.append(resData).toString(), infoIcon);
			} else {
				infoIcon.setImageResource(R.drawable.media_icon_default);
			}
			if (mark != null && !mark.equals("")) {
				imageLoader.displayImage(new StringBuilder(String.valueOf(imgUrl))
						.append(mark).toString(), markImage);
			} else {
				markImage.setImageResource(R.drawable.load_first);
			}
		}
		// With a cached schedule the current and next lines are worked out here; with none or a
		// cleared reference CurrentProgramLoader fetches them.
		if (guideCache.containsKey(filePath)) {
			SoftReference reference = guideCache.get(filePath);
			if (reference != null && reference.get() != null) {
				ProgramSchedule ps = guideCache.get(filePath).get();
				if (ps != null && ps.sections != null && ps.sections.size() != 0) {
					Calendar calendar = Calendar.getInstance();
					String[] now = new SimpleDateFormat("HH:mm").format(calendar.getTime()).split(":");
					// Minutes since midnight: 20:15 gives 1215.
					int nowCount = Integer.parseInt(now[0]) * 60 + Integer.parseInt(now[1]);
					ArrayList list = (ArrayList) ps.sections.get(0);
					int listSize = list.size();
					for (int i = 0; i < listSize; i++) {
						ProgramItem item = (ProgramItem) list.get(i);
						String[] timeBefore = item.time.split(":");
						// Rows whose time is not two all-digit parts are skipped.
						if (timeBefore != null && timeBefore.length == 2
								&& TextUtils.isDigitsOnly(timeBefore[0])
								&& TextUtils.isDigitsOnly(timeBefore[1])) {
							int beforeCount = Integer.parseInt(timeBefore[0]) * 60;
							// The first row starting at or after now is the next programme and the
							// row before it the current one: at 1215 with rows 19:30, 20:00 and
							// 20:30, row 20:30 (1230) matches, so 20:00 is current and 20:30 next.
							if (Integer.parseInt(timeBefore[1]) + beforeCount >= nowCount) {
								// When the first row already qualifies it becomes current itself,
								// with the second row next, or the "actual" string when it is the
								// only row.
								if (i == 0) {
									currentProgram = item.time + item.title;
									if (listSize != 1) {
										nextProgram = ((ProgramItem) list.get(i + 1)).time
												+ ((ProgramItem) list.get(i + 1)).title;
									} else {
										nextProgram = context.getString(R.string.actual);
									}
								} else {
									currentProgram = ((ProgramItem) list.get(i - 1)).time
											+ ((ProgramItem) list.get(i - 1)).title;
									nextProgram = item.time + item.title;
								}
								uiHandler.sendEmptyMessage(MSG_LIVE_PROGRAM_UPDATE);
								return;
							}
						}
					}
					// If no row qualifies, the last row is current and the first row of the second
					// section is next, or the "actual" string when there is no second section.
					currentProgram = ((ProgramItem) list.get(listSize - 1)).time
							+ ((ProgramItem) list.get(listSize - 1)).title;
					if (ps.sections.size() >= 2) {
						nextProgram = ((ProgramItem) ((ArrayList) ps.sections.get(1)).get(0)).time
								+ ((ProgramItem) ((ArrayList) ps.sections.get(1)).get(0)).title;
					} else {
						nextProgram = context.getString(R.string.actual);
					}
				} else {
					currentProgram = context.getString(R.string.actual);
					nextProgram = context.getString(R.string.actual);
				}
				uiHandler.sendEmptyMessage(MSG_LIVE_PROGRAM_UPDATE);
			} else {
				new CurrentProgramLoader(this, filePath, id).start();
			}
		} else {
			new CurrentProgramLoader(this, filePath, id).start();
		}
		// Only the first call starts PeriodicTickThread.
		if (isFirstShow) {
			isFirstShow = false;
			new PeriodicTickThread(this).start();
		}
	}

	/**
	 * With controls showing only currentTitle changes; otherwise the number is hidden and the name
	 * shown at once.
	 */
	public final void setInfoTitle(String title, boolean showingControls) {
		currentTitle = title;
		if (!showingControls) {
			if (infoNumber != null) {
				infoNumber.setVisibility(View.GONE);
			}
			if (infoName != null) {
				infoName.setText(currentTitle);
			}
		}
	}

	public final void setSelectionLocked(boolean toggle) {
		isSelectionLocked = toggle;
	}

	/**
	 * Opens the channel list overlay: if the channel column is still visible it slides the arrow,
	 * type icon and channel column back in, otherwise the type column enters with left_in.
	 */
	public final void show2() {
		if (currentTypePos == 11 && channelWheel.getVisibility() == View.VISIBLE
				&& channelList.size() == 0 && !customImage.isShown()) {
			customImage.setVisibility(View.VISIBLE);
		}
		uiHandler.removeMessages(MESSAGE_DELAYED_FADEUP);

		tvListLayout.setVisibility(View.VISIBLE);

		isMenuVisible = true;
		if (channelWheel.getVisibility() == View.VISIBLE) {
			AnimationSet arrowSet = AnimationUtil.createAnimationSet(-AliliveApplication.screenWidth / 1920f * REGULATE_ITEM_WIDTH, 0, 0, 0, 1f, 1f, 200, new AccelerateInterpolator());
			AnimationSet typeSet = AnimationUtil.createAnimationSet(-AliliveApplication.screenWidth / 1920f * 150, 0, 0, 0, 1f, 1f, 200, new AccelerateInterpolator());
			Animation channelSet = AnimationUtil.createAnimationSet(-AliliveApplication.screenWidth / 1920f * 480, 0, 0, 0, 1f, 1f, 200, new AccelerateInterpolator());

			// The list is reloaded from the browsed type before the channel column is shown.
			channelList = channelsByType.get(typeIds.get(currentTypePos2).intValue());
			arrow1.startAnimation(arrowSet);
			typeImage.startAnimation(typeSet);
			channelSet.setAnimationListener(new ShowAndFocusAnimationListener(this));

			if (currentTypePos == 11) {
				scrollToTypeItem(lastFocusView);
			} else {
				channelWheel.startAnimation(channelSet);
			}

		} else {
			typeWheel.clearAnimation();
			typeWheel.setVisibility(View.VISIBLE);
			typeWheel.resetToCenter();

			Animation showAnimation = AnimationUtils.loadAnimation(context,
					R.anim.left_in);
			showAnimation
					.setAnimationListener(new ShowViewsAnimationListener(this));
			typeWheel.startAnimation(showAnimation);
		}
		// For the last type, when the dianbo controller has its exit flag set and the list was not
		// yet realigned, the channel wheel returns to channelWheelPos and message 424 follows 450
		// ms later.
		if (currentTypePos == typeData.size() - 1
				&& DianboMediaControllerTV.exitPending && !isProgramScrolled) {
			scrollChannelWheel();
			uiHandler.sendEmptyMessageDelayed(424, 450);
		}
		uiHandler.sendEmptyMessageDelayed(MESSAGE_DELAYED_FADEUP, 12000);
	}

	/**
	 * 显示电视台的几号频道
	 */
	public final void showChannelNumber(int number) {
		// Does nothing while the number bar is already showing.
		if (numberBar != null && numberBar.getVisibility() != View.VISIBLE) {
			if (sourceIndexText.getVisibility() == View.VISIBLE) {
				sourceIndexText.setVisibility(View.GONE);
			}
			numberBar.setVisibility(View.VISIBLE);
			selectedNumber.requestFocus();
			// The digit shown is the argument minus 7, e.g. 9 shows "2".
			selectedNumber.setText(number - 7 + "" + "");
			isMenuVisible = true;

			uiHandler.removeMessages(MESSAGE_SOURCE_TEXT_HIDE);
			// The bar is hidden by message 16 three seconds later; removing it first lets each new
			// call restart that delay.
			uiHandler.sendMessageDelayed(
					uiHandler.obtainMessage(MESSAGE_SOURCE_TEXT_HIDE), 3000);
		}
	}

	/**
	 * Sets the playing type and channel without switching; typeIndex must be valid in typeIds.
	 */
	public final void selectChannel(int typeIndex, int channelIndex) {
		currentTypeIndex2 = typeIndex;
		this.channelIndex = channelIndex;
		channelList = channelsByType.get(typeIds
				.get(currentTypeIndex2).intValue());
	}

	public final void setProgramInfo(ProgramItem item) {
		currentProgramInfo = item;
	}

	public final void setPlayingText(String text) {
		playingText.setText(text);
	}

	/**
	 * Closes the list overlay: for the last type, before its realignment, an open programme column
	 * slides out with the other parts; then the channel column, or the type column when that is
	 * all that is open, leaves, and the bottom bar closes. The flag goes to the listener that
	 * finishes the hide.
	 */
	public final void hide(boolean toggle) {
		isMenuVisible = false;

		if (currentTypePos == typeData.size() - 1 && !isTypeScrolled) {
			if (programWheel.getVisibility() == View.VISIBLE) {
				titleBar.setVisibility(View.INVISIBLE);
				focusImage.setVisibility(View.GONE);
				wheelProgress.setVisibility(View.GONE);

				AnimationSet listAnimation = AnimationUtil
						.createAnimationSet(0, -slideDistance, 0, 0, 1f, 1f,
								200, new AccelerateInterpolator());

				AnimationSet arrowAnimation = AnimationUtil
						.createAnimationSet(0, -AliliveApplication.screenWidth / 1920f
								* REGULATE_ITEM_WIDTH, 0, 0, 1f, 1f, 200,
								new AccelerateInterpolator());

				AnimationSet typeAnimation = AnimationUtil
						.createAnimationSet(0, -AliliveApplication.screenWidth / 1920f
								* 150, 0, 0, 1f, 1f, 200,
								new AccelerateInterpolator());

				AnimationSet channelAnimation = AnimationUtil
						.createAnimationSet(0, -AliliveApplication.screenWidth / 1920f
								* 480, 0, 0, 1f, 1f, 200,
								new AccelerateInterpolator());

				listAnimation
						.setAnimationListener(new ProgramHideAnimationListener(
								this));
				listAnimation.addAnimation(new ViewShrinkAnimation());
				programWheel.startAnimation(listAnimation);

				arrow1.startAnimation(arrowAnimation);
				typeImage.startAnimation(typeAnimation);
				channelWheel.startAnimation(channelAnimation);
			}
		}
		if (channelWheel.getVisibility() == View.VISIBLE) {
			titleBar.setVisibility(View.INVISIBLE);
			focusImage.setVisibility(View.GONE);

			AnimationSet arrowAnimation = AnimationUtil.createAnimationSet(0,
					-AliliveApplication.screenWidth / 1920f * REGULATE_ITEM_WIDTH, 0, 0,
					1f, 1f, 200, new AccelerateInterpolator());
			AnimationSet typeAnimation = AnimationUtil.createAnimationSet(0,
					-AliliveApplication.screenWidth / 1920f * 150, 0, 0, 1f, 1f, 200,
					new AccelerateInterpolator());
			Animation channelAnimation = AnimationUtil.createAnimationSet(0,
					-AliliveApplication.screenWidth / 1920f * 480,
					0, 0, 1f, 1f, 200, new AccelerateInterpolator());
			channelAnimation
					.setAnimationListener(new HideViewAnimationListener(this,
							toggle));

			arrow1.startAnimation(arrowAnimation);
			typeImage.startAnimation(typeAnimation);
			channelWheel.startAnimation(channelAnimation);

		} else if (typeWheel.getVisibility() == View.VISIBLE) {
			titleBar.setVisibility(View.INVISIBLE);
			focusImage.setVisibility(View.GONE);

			Animation hideAnimation = AnimationUtils.loadAnimation(context,
					R.anim.left_out);
			hideAnimation
					.setAnimationListener(new HideTwoViewsAnimationListener(
							this, toggle));
			typeWheel.startAnimation(hideAnimation);

		}
		if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
			bottomBar.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.bottom_close));
			bottomBar.setVisibility(View.GONE);
			sourceIndexText.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示节目底部栏
	 * 
	 * */
	public final void showBottomBar() {
		if (bottomBar != null && bottomBar.getVisibility() != View.VISIBLE) {
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.bottom_open));
		}
		if (VideoPlayerActivity.currentStreamUrl.equals("huanqiu")) {
			shopImage.setVisibility(View.VISIBLE);
			VideoPlayerActivity.currentStreamUrl = "";
		}
	}

	/**
	 * Takes a one-based source number, shows it after the "source" string and stores it
	 * zero-based.
	 */
	public final void showSourceTip(int i) {
		if (sourceIndexText != null) {
			if (sourceIndexText.getVisibility() != View.VISIBLE) {
				sourceIndexText.setVisibility(View.VISIBLE);
			}
			sourceIndex = i - 1;
			sourceIndexText.setText(context.getString(R.string.source)
					+ String.valueOf(i));
		}
	}

	public final void setShopMode(boolean b) {
		this.isShopMode = b;
	}

	public final void hideAdImage() {
		adImage.setVisibility(View.GONE);
		if (loadingShopImage.getVisibility() == View.VISIBLE) {
			loadingShopImage.clearAnimation();
			loadingShopImage.setVisibility(View.GONE);
			speedText.setVisibility(View.GONE);
		}
	}

	// 按步数向前滚动当前可见的 wheel
	public final void scrollWheelsBy(int direction) {
		if (tvListLayout.getVisibility() == View.VISIBLE) {
			// 播放列表
			if (programWheel.getVisibility() == View.VISIBLE) {
				// direction is a count of one-row steps; zero or less does nothing, and only the
				// rightmost visible column moves.
				for (int i = 0; i < direction; i++) {
					programWheel.moveSelection(itemHeight);
				}
			} else if (channelWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < direction; i++) {
					channelWheel.moveSelection(itemHeight);
				}
			} else if (typeWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < direction; i++) {
					typeWheel.moveSelection(itemHeight);
				}
			}
		} else if (menuLayout.getVisibility() == View.VISIBLE) {
			// 菜单
			if (menuProgramWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < direction; i++) {
					menuProgramWheel.moveSelection(menuItemHeightSmall);
				}
			} else if (menuChannelWheel.getVisibility() == View.VISIBLE) {
				int selectedPos = menuTypeWheel.getSelectedPosition();
				// 对于1 2 3项所弹出的窗口需要使用menuItemHeight
				int height = selectedPos != 0 && selectedPos != 1
						&& selectedPos != 2 ? menuItemHeightSmall
						: menuItemHeight;
				for (int i = 0; i < direction; i++) {
					menuChannelWheel.moveSelection(height);
				}
			} else if (menuTypeWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < direction; i++) {
					menuTypeWheel.moveSelection(itemHeight);
				}
			}
		}
	}

	/**
	 * Each key restarts the 12 s auto-hide; while the type column is open with the classify title
	 * but without focus, the key first pulls focus to the selected type row so it lands there.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		uiHandler.removeMessages(MESSAGE_DELAYED_FADEUP);
		if (typeWheel != null && !typeWheel.hasFocus()
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& typeWheel.getVisibility() == View.VISIBLE
				&& menuText.getText().equals(context.getString(R.string.classify))) {
			View child = typeWheel.getChildAt(typeWheel.getSelectedPosition());
			if (child != null) {
				child.requestFocus();
			}
		}

		uiHandler.sendEmptyMessageDelayed(MESSAGE_DELAYED_FADEUP, 12000);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Opens the settings menu from its first column, centred and sliding in;
	 * ShowPanelAnimationListener finishes when the slide ends.
	 */
	public final void showMenu() {
		isTypeScrolled = false;
		uiHandler.removeMessages(MESSAGE_DELAYED_FADEUP);

		menuLayout.setVisibility(View.VISIBLE);
		isMenuVisible = true;

		menuTypeWheel.stopScroll();
		menuTypeWheel.clearAnimation();
		menuTypeWheel.setVisibility(View.VISIBLE);
		menuTypeWheel.resetToCenter();
		Animation showAnimation = AnimationUtils.loadAnimation(context,
				R.anim.left_in);
		showAnimation.setAnimationListener(new ShowPanelAnimationListener(this));
		menuTypeWheel.startAnimation(showAnimation);
		uiHandler.sendEmptyMessageDelayed(MESSAGE_DELAYED_FADEUP, 12000);
	}

	// 按步数向后滚动当前可见的 wheel
	public final void scrollWheelsByNegative(int direction) {
		if (tvListLayout.getVisibility() == View.VISIBLE) {
			// 播放列表
			if (programWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < direction; i++) {
					programWheel.moveSelection(-itemHeight);
				}
			} else if (channelWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < direction; i++) {
					channelWheel.moveSelection(-itemHeight);
				}
			} else if (typeWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < direction; i++) {
					typeWheel.moveSelection(-itemHeight);
				}
			}
		} else if (menuLayout.getVisibility() == View.VISIBLE) {
			// 菜单
			if (menuProgramWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < direction; i++) {
					menuProgramWheel.moveSelection(-menuItemHeightSmall);
				}
			} else if (menuChannelWheel.getVisibility() == View.VISIBLE) {
				int selectedPos = menuTypeWheel.getSelectedPosition();
				// 对于1 2 3项所弹出的窗口需要使用menuItemHeight
				int height = selectedPos != 0 && selectedPos != 1
						&& selectedPos != 2 ? menuItemHeightSmall
						: menuItemHeight;
				for (int i = 0; i < direction; i++) {
					menuChannelWheel.moveSelection(-height);
				}
			} else if (menuTypeWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < direction; i++) {
					menuTypeWheel.moveSelection(-itemHeight);
				}
			}
		}
	}

	// The carousel item has played its last source: no source number is left to show, and the next item follows.
	public final void showNoMoreSources() {
		hideSourceText();
		nextLunbo();
	}

	// Fresh menu data is coming: the open list and menu are closed first.
	public final void clearMenus() {
		tvListLayout.setVisibility(View.GONE);
		menuLayout.setVisibility(View.GONE);
		isMenuVisible = false;
	}

	// First launches: the channel list is opened once so the viewer sees where channels are.
	public final void showGuide() {
		show2();
	}

	public final void hideSourceText() {
		if (sourceIndexText != null) {
			if (sourceIndexText.getVisibility() == View.VISIBLE) {
				sourceIndexText.setVisibility(View.GONE);
			}
		}

	}

	public final boolean isMenuVisible() {
		return isMenuVisible;
	}

	public final void nextChannel() {
		// Steps forward through the channels of the current type; past the last channel it moves
		// to the first channel of the next type, wrapping from the last type to index 0 and
		// skipping types whose list is null or empty. Type id 101 is never entered: landing on it
		// resets to type index 0. If every type is empty it returns without switching.
		int emptyTypes = 0;
		// Each pass either takes the next channel in channelList or moves to the next type and
		// tries again.
		while (true) {
			if (channelList == null || channelList.size() == 0) {
				channelList = channelsByType.get(typeIds
						.get(currentTypeIndex2).intValue());
				// If the playing type has no channels the search restarts from type index 0.
				if (channelList == null || channelList.size() == 0) {
					currentTypeIndex2 = 0;
					channelList = channelsByType.get(typeIds
							.get(currentTypeIndex2).intValue());
				}
				channelIndex = 0;
			}
			// Example: at channel 1 of 3 it moves to channel 2; at channel 2 it goes to channel 0
			// of the next type.
			if (channelIndex < channelList.size() - 1) {
				channelIndex += 1;
				currentItem = channelList.get(channelIndex);
				currentTitle = currentItem.name;
				if (currentItem.uname.equals("huanqiu")) {
					shopImage.setVisibility(View.VISIBLE);
				} else {
					if (shopImage.getVisibility() == View.VISIBLE) {
						shopImage.setVisibility(View.GONE);
					}
				}
				break;
			} else {
				channelIndex = 0;

				if (currentTypeIndex2 == typeIds.size() - 1) {
					currentTypeIndex2 = -1;
				}

				currentTypeIndex2++;
				// Landing on type id 101 resets to index 0 instead of entering it.
				if (typeIds.get(currentTypeIndex2).intValue() == 101) {
					currentTypeIndex2 = 0;
				}

				channelList = channelsByType.get(typeIds
						.get(currentTypeIndex2).intValue());
				if (channelList == null || channelList.size() == 0) {
					// Counts empty types found in a row; more than typeIds.size() means nothing
					// can be played and the method returns without sending message 4.
					if (++emptyTypes > typeIds.size()) {
						return;
					}
					continue;
				} else {
					currentItem = channelList.get(channelIndex);
					currentTitle = currentItem.name;
					if (currentItem.uname.equals("huanqiu")) {
						shopImage.setVisibility(View.VISIBLE);
					} else {
						if (shopImage.getVisibility() == View.VISIBLE) {
							shopImage.setVisibility(View.GONE);
						}
					}
					break;
				}
			}
		}

		// Pending switches are removed first so quick presses lead to one switch to the last
		// channel.
		uiHandler.removeMessages(4);
		uiHandler.sendEmptyMessage(4);

	}

	public final void previousChannel() {
		// Mirror of nextChannel: steps back within the type and, at index 0, jumps to the last
		// channel of the previous type, wrapping from type 0 to the last type and stepping past
		// type id 101. If every type is empty it returns without switching.
		int emptyTypes = 0;
		while (true) {
			if (channelIndex > 0) {
				channelIndex -= 1;

				if (channelList == null || channelList.size() == 0) {
					channelList = channelsByType.get(typeIds
							.get(currentTypeIndex2).intValue());

					if (channelList == null || channelList.size() == 0) {
						currentTypeIndex2 = 0;
						channelList = channelsByType
								.get(typeIds.get(currentTypeIndex2).intValue());
					}
					// After reloading an empty list the index goes to its last channel.
					channelIndex = channelList.size() - 1;
				}
				// Keeps the index inside a list that may be shorter than before.
				if (channelIndex > channelList.size() - 1) {
					channelIndex = channelList.size() - 1;
				}
				currentItem = channelList.get(channelIndex);
				currentTitle = currentItem.name;
				if (currentItem.uname.equals("huanqiu")) {
					shopImage.setVisibility(View.VISIBLE);
				} else {
					if (shopImage.getVisibility() == View.VISIBLE) {
						shopImage.setVisibility(View.GONE);
					}
				}
				uiHandler.removeMessages(4);
				uiHandler.sendEmptyMessage(4);
				break;

			} else {
				// 直接跳到上一个类型的末尾
				if (currentTypeIndex2 == 0) {
					currentTypeIndex2 = typeIds.size();
				}

				currentTypeIndex2--;

				// Type id 101 is stepped over by one more index.
				if (typeIds.get(currentTypeIndex2).intValue() == 101) {
					currentTypeIndex2--;
				}

				channelList = channelsByType.get(typeIds
						.get(currentTypeIndex2).intValue());

				// A null or empty list for the type gives -1 and the loop continues to the previous
				// type.
				channelIndex = channelList == null ? -1 : channelList.size() - 1;
				if (channelList == null || channelList.size() == 0) {
					if (++emptyTypes > typeIds.size()) {
						return;
					}
					continue;
				} else {
					currentItem = channelList.get(channelIndex);
					currentTitle = currentItem.name;
					if (currentItem.uname.equals("huanqiu")) {
						shopImage.setVisibility(View.VISIBLE);
					} else {
						if (shopImage.getVisibility() == View.VISIBLE) {
							shopImage.setVisibility(View.GONE);
						}
					}
					break;
				}
			}
		}

		uiHandler.removeMessages(4);
		uiHandler.sendEmptyMessage(4);

	}

	/**
	 * Moves to the next carousel item, wrapping from the last to 0 (size 4: index 3 becomes 0),
	 * updates the info bar and the host with message 42, then resolves the item after 500 ms
	 * through lunboRunnable. lunboList must be set.
	 */
	public final void nextLunbo() {
		if (lunboIndex == lunboList.size() - 1) {
			lunboIndex = 0;
		} else {
			lunboIndex++;
		}
		playingTitle = lunboList.get(lunboIndex).title;
		showPlayingTitle(playingTitle);
		Message newMsg = new Message();
		Bundle b = new Bundle();
		b.putString("lunBoTitle", playingTitle);
		newMsg.setData(b);
		newMsg.what = 42;
		eventHandler.sendMessage(newMsg);
		uiHandler.removeCallbacks(lunboRunnable);
		uiHandler.postDelayed(lunboRunnable, 500);
	}

	/**
	 * Moves back, wrapping from 0 to the last item.
	 */
	public final void previousLunbo() {
		if (lunboIndex == 0) {
			lunboIndex = lunboList.size() - 1;
		} else {
			lunboIndex -= 1;
		}
		// Keeps the index inside a list that has become shorter.
		if (lunboIndex >= lunboList.size()) {
			lunboIndex = lunboList.size() - 1;
		}
		playingTitle = lunboList.get(lunboIndex).title;
		showPlayingTitle(playingTitle);
		Message newMsg = new Message();
		Bundle b = new Bundle();
		b.putString("lunBoTitle", playingTitle);
		newMsg.setData(b);
		newMsg.what = 42;
		eventHandler.sendMessage(newMsg);
		uiHandler.removeCallbacks(lunboRunnable);
		uiHandler.postDelayed(lunboRunnable, 500);
	}

	/**
	 * Goes back to the first channel of the first type.
	 */
	public final void resetSelection() {
		currentTypeIndex2 = 0;
		channelIndex = 0;
		channelList = channelsByType.get(typeIds
				.get(currentTypeIndex2).intValue());
	}

	public final void clearProgramInfo() {
		currentProgramInfo = null;
	}

	public final void hideChannelList() {
		channelWheel.clearAnimation();
		channelWheel.setVisibility(View.INVISIBLE);
	}

	/**
	 * Opens the source dialog only when the second menu column and the ad are hidden and no dialog
	 * is held; the static field keeps one dialog for every instance.
	 */
	public final void showSourceDialog() {
		new StringBuilder(String.valueOf(menuChannelWheel.getVisibility())).append("--")
				.append(adImage.getVisibility()).toString();
		if (menuChannelWheel.getVisibility() == View.GONE && adImage.getVisibility() == View.GONE
				&& sourceDialog == null) {
			sourceDialog = new SourceDialog(context);
			sourceDialog.show();
			sourceDialog.findViewById(R.id.soure_change).setOnClickListener(new DialogButtonListener(this));
		}
	}

	// 返回：收起当前最右侧可见的一列
	public final void goBack() {
		if (tvListLayout.getVisibility() == View.VISIBLE) {
			if (programWheel.getVisibility() == View.VISIBLE) {
				hideProgramWheel();
			} else if (channelWheel.getVisibility() == View.VISIBLE) {
				hideChannelWheel();
			} else if (typeWheel.getVisibility() == View.VISIBLE) {
				hide(false);
			}
		} else if (menuLayout.getVisibility() == View.VISIBLE) {
			if (menuProgramWheel.getVisibility() == View.VISIBLE) {
				hideMenuProgramWheel();
			} else if (menuChannelWheel.getVisibility() == View.VISIBLE) {
				hideMenuChannelWheel();
			} else if (menuTypeWheel.getVisibility() == View.VISIBLE) {
				hideMenuTypeWheel();
			}
		}
	}

	// 确认：展开当前选中项的下一列
	public final void confirmSelection() {
		if (tvListLayout.getVisibility() == View.VISIBLE) {
			// With only types showing, the selected type opens its channels.
			if (channelWheel.getVisibility() != View.VISIBLE) {
				scrollToTypeItem(typeWheel.getChildAt(typeWheel.getSelectedPosition()));
			} else if (programWheel.getVisibility() != View.VISIBLE) {
				// Type id 101 returns to channelWheelPos instead of loading a schedule.
				if (typeIds.get(currentTypePos2).intValue() == 101) {
					channelWheelPos = channelWheel.getSelectedPosition();
					scrollChannelWheel();
				} else if (channelList.size() != 0) {
					// Otherwise the selected channel's schedule loads, with the spinner and second
					// arrow shown while it runs.
					isProgramLoading = true;
					selectedChannelIndex = channelWheel.getSelectedPosition();
					arrow2.setVisibility(View.VISIBLE);
					wheelProgress.setVisibility(View.VISIBLE);
					if (channelList.size() > selectedChannelIndex) {
						ChannelInfo info = channelList.get(selectedChannelIndex);
						if (!info.type.equals("") && TextUtils.isDigitsOnly(info.type)
								&& Integer.parseInt(info.type) == 102) {
							new ScheduleLoader(this,
									channelList.get(selectedChannelIndex).id, "&isrec=1")
									.start();
						} else {
							new ScheduleLoader(this,
									channelList.get(selectedChannelIndex).id, "").start();
						}
					}
				}
			}
		} else if (menuLayout.getVisibility() == View.VISIBLE) {
			// In the menu an unshown first column is opened again; otherwise the selected type
			// opens its second column.
			if (menuTypeWheel.getVisibility() != View.VISIBLE) {
				showMenu();
			} else if (menuChannelWheel.getVisibility() != View.VISIBLE) {
				scrollMenuChannel(menuTypeWheel.getSelectedPosition());
			} else {
				menuProgramWheel.getVisibility();
			}
		}
	}

}
