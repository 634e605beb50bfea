/*
 * A full-screen playback overlay for a remote-driven TV player. It inflates a title bar, a
 * seek-bar row and a pause image, scales them from a 1920x1080 design to the screen, and turns
 * D-pad, OK, Enter and Back keys into pause, resume, seek-bar and exit actions. Playback calls go
 * to either the BVideoView or the PlaybackControl given to bindPlayer, chosen by useVideoView, so
 * bindPlayer must run before keys arrive. hideHandler receives the delayed msgProgress and msgExit
 * messages and runs progressTask. stateImage, exitPending and controlsVisible are static, so they
 * are shared beyond one instance.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.quadarex.R;
import com.quadarex.helper.MediaUtils;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.NetSpeedMonitor;

public class DianboMediaControllerTV extends FrameLayout {

	PlaybackControl		 playerControl;
	BVideoView			 videoView;

	boolean				 useVideoView;

	private Handler		 messageHandler;

	private Context		 context;

	private View		 rootView;
	private RelativeLayout titleBar;

	private RelativeLayout seekBarLayout;

	private TextView nameView;

	private TextView timeView;

	private TextView	 netSpeedView;

	/**
	 * This is static, so it holds the image of the most recently constructed controller. Its
	 * visibility is the paused flag that the toggle and key handlers read.
	 */
	public static ImageView stateImage;

	private SeekBar	seekBar;

	TextView currentTimeView;
	TextView endTimeView;

	/**
	 * The pause paths attach keySeekListener while they call setProgress, then put
	 * touchSeekListener back, so their programmatic progress changes go to the key listener.
	 */
	private SeekBar.OnSeekBarChangeListener	touchSeekListener;
	private SeekBar.OnSeekBarChangeListener	keySeekListener;

	private SharedPreferences	preferences;
	private NetSpeedMonitor	netSpeedMonitor;

	/**
	 * These are the message codes for hideHandler: show posts msgProgress, the pause paths cancel
	 * it, and Back schedules msgExit.
	 */
	private final int	msgHideDelayed	= 3;
	private final int	msgProgress		= 1;
	private final int	msgExit			= 2;

	Handler hideHandler;

	Runnable progressTask;

	/**
	 * The first Back press sets this and the second clears it; while it is true, Back sends the
	 * exit message instead of prompting again.
	 */
	boolean	exitPrompted	= false;

	public static boolean exitPending = false;
	public static boolean controlsVisible = false;

	public DianboMediaControllerTV(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Both are given this controller, so they can reach its views and fields.
		hideHandler = new DianboMediaHandler(this);
		progressTask = new DianboProgressUpdateTask(this);

		preferences = context.getSharedPreferences("alilive", Context.MODE_PRIVATE);

		this.context = context;
		// The layout is inflated with this as the parent, so its views become children of the
		// FrameLayout and the findViewById calls below search them.
		rootView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dianbo_mediacontroller_tv, this);

		netSpeedMonitor = NetSpeedMonitor.getInstance();

		titleBar = (RelativeLayout) rootView.findViewById(R.id.dianbo_mediacontroller_titlebar);
		seekBarLayout = (RelativeLayout) rootView.findViewById(R.id.dianbo_mediacontroller_seek_relative);
		nameView = (TextView) rootView.findViewById(R.id.dianbo_mediacontroller_name);
		timeView = (TextView) rootView.findViewById(R.id.dianbo_mediacontroller_time);
		netSpeedView = (TextView) rootView.findViewById(R.id.dianbo_mediacontroller_netspeed);
		stateImage = (ImageView) rootView.findViewById(R.id.dianbo_mediacontroller_state_image);
		seekBar = (SeekBar) rootView.findViewById(R.id.dianbo_mediacontroller_seekbar);
		currentTimeView = (TextView) rootView.findViewById(R.id.dianbo_mediacontroller_currenttime);
		endTimeView = (TextView) rootView.findViewById(R.id.dianbo_mediacontroller_endtime);

		// Text sizes scale by screenScale; at a scale of 1 the name is 30 dip, the time and speed
		// 25 dip and the seek labels 20 dip.
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 30);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 25);
		netSpeedView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 25);
		currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 20);
		endTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 20);

		LinearLayout al = (LinearLayout) rootView.findViewById(R.id.dianbo_mediacontroller_linear);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) al.getLayoutParams();
		// Sizes are pixels on a 1920-wide design: on a 1280-wide screen the width becomes
		// 1280/1920*200 = 133 px and the right margin 26 px.
		params.width = (int) (((float) AliliveApplication.screenWidth / 1920f) * 200);
		params.rightMargin = (int) (((float) AliliveApplication.screenWidth / 1920f) * 40);
		al.setLayoutParams(params);

		Drawable title = new BitmapDrawable(this.context.getResources(), MediaUtils.decodeRawBitmap(this.context, R.drawable.pay_title_bar));
		titleBar.setBackgroundDrawable(title);

		Drawable down = new BitmapDrawable(this.context.getResources(), MediaUtils.decodeRawBitmap(this.context, R.drawable.play_bar_bg));
		seekBarLayout.setBackgroundDrawable(down);

		params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
		// The title bar is 129 and the seek row 57 design pixels high; at 720 px screen height
		// they become 86 and 38.
		params.height = (int) (((float) AliliveApplication.screenHeight / 1080f) * 129);
		titleBar.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
		params.height = (int) (((float) AliliveApplication.screenHeight / 1080f) * 57);
		seekBarLayout.setLayoutParams(params);

		touchSeekListener = new DianboSeekBarListener(this);
		keySeekListener = new DianboEmptySeekBarListener(this);

		seekBar.setOnSeekBarChangeListener(touchSeekListener);

		// This is the first run of progressTask, one second after construction.
		hideHandler.postDelayed(progressTask, 1000);
	}

	/**
	 * Takes milliseconds; negative input gives 00:00:00, and hours are not wrapped at 24. Example:
	 * 3,725,000 ms is 3725 s, so ss = 5, mm = 62 % 60 = 2, hh = 1, giving 01:02:05.
	 */
	static String formatTime(long l) {
		String ret = "";
		if (l < 0) {
			ret = "00:00:00";
		} else {
			long ss = (l / 1000) % 60;
			long mm = (l / 1000 / 60) % 60;
			long hh = (l / 1000 / 60 / 60);
			ret = (hh < 10 ? "0" + hh : hh + "") + ":" + (mm < 10 ? "0" + mm : mm + "") + ":" + (ss < 10 ? "0" + ss : ss + "");
		}
		return ret;
	}

	/**
	 * This is static, so it acts on whichever stateImage the last constructor stored, and a
	 * controller must have been constructed first.
	 */
	public static void hideStateImage() {
		if (stateImage.getVisibility() != View.GONE) {
			stateImage.setVisibility(View.GONE);
		}
	}

	public static void reserved1() {

	}

	public static void reserved2() {

	}

	public static void reserved3() {

	}

	public static void reserved4() {

	}

	/**
	 * Only views whose visibility differs are changed; stateImage and focus are left alone.
	 */
	public final void showControls() {
		if (titleBar != null && titleBar.getVisibility() != View.VISIBLE) {
			titleBar.setVisibility(View.VISIBLE);
		}

		if (seekBarLayout != null && seekBarLayout.getVisibility() != View.VISIBLE) {
			seekBarLayout.setVisibility(View.VISIBLE);
		}
	}

	// The seek bar shows with the focus, so the left and right keys that follow move it; the
	// controls hide 3 s later, as after a seek.
	public final void show() {
		showControls();
		seekBar.requestFocus();
		hideHandler.sendEmptyMessageDelayed(msgProgress, 3000);
	}

	// A paused programme (pause image up) plays on before the live list switches channel.
	public final void resumePlayback() {
		if (stateImage != null && stateImage.getVisibility() == View.VISIBLE) {
			toggleControls();
		}
	}

	public final void resetProgress() {
		seekBar.setProgress(0);
	}

	/**
	 * Both players are kept; useVideoView, set separately, decides which one the key and hide
	 * handlers call.
	 */
	public final void bindPlayer(PlaybackControl playerControl, Handler messageHandler, BVideoView videoView) {
		this.playerControl = playerControl;
		this.messageHandler = messageHandler;
		this.videoView = videoView;
	}

	public final void setTitle(String text) {
		nameView.setText(text);
	}

	public final void setUseVideoView(boolean useVideoView) {
		this.useVideoView = useVideoView;
	}

	/**
	 * The remaining time is refreshed only when the title bar was visible, just before hiding.
	 * BVideoView values are multiplied by 1000 because formatTime takes milliseconds, so they are
	 * read as seconds, while PlaybackControl values go in unchanged.
	 */
	public final void hideControls() {
		if (titleBar != null && titleBar.getVisibility() == View.VISIBLE) {
			titleBar.setVisibility(View.GONE);
			if (useVideoView) {
				endTimeView.setText(formatTime((videoView.getDuration() - videoView.getCurrentPosition()) * 1000));
			} else {
				endTimeView.setText(formatTime(playerControl.getDuration() - playerControl.getCurrentPosition()));
			}
		}

		if (seekBarLayout != null && seekBarLayout.getVisibility() == View.VISIBLE) {
			seekBarLayout.setVisibility(View.GONE);
		}

		// Hiding the pause image makes the next toggleControls call pause rather than resume.
		if (stateImage.getVisibility() == View.VISIBLE) {
			stateImage.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events of these keys are handled here; everything else reaches
		// super.dispatchKeyEvent, so the focused seek bar sees it.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// 进度条右
					if (seekBarLayout.getVisibility() != View.VISIBLE) {
						seekBarLayout.setVisibility(View.VISIBLE);
						int i = 0;
						if (useVideoView) {
							i = (int) ((float) videoView.getCurrentPosition() / videoView.getDuration() * 100f);
						} else {
							i = (int) ((float) playerControl.getCurrentPosition() / playerControl.getDuration() * 100f);
						}
						i++;
						i = i < 100 ? i : 100;
						seekBar.setProgress(i);
						seekBar.requestFocus();
						showControls();
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// 进度条左
					if (seekBarLayout.getVisibility() != View.VISIBLE) {
						seekBarLayout.setVisibility(View.VISIBLE);
						int i = 0;
						if (useVideoView) {
							i = (int) ((float) videoView.getCurrentPosition() / videoView.getDuration() * 100f);
						} else {
							i = (int) ((float) playerControl.getCurrentPosition() / playerControl.getDuration() * 100f);
						}
						i--;
						i = i >= 0 ? i : 0;
						seekBar.setProgress(i);
						seekBar.requestFocus();
						showControls();
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// OK键
					MediaControllerTV.isLoading = true;
					if (stateImage.getVisibility() != View.VISIBLE) {
						if (videoView.isPlaying() || playerControl.isPlaying()) {
							// A pending msgProgress from show is dropped so it cannot fire while
							// paused.
							if (hideHandler.hasMessages(msgProgress)) {
								hideHandler.removeMessages(msgProgress);
							}
							// The progress is set while keySeekListener is attached, and
							// touchSeekListener returns only afterwards.
							seekBar.setOnSeekBarChangeListener(keySeekListener);
							if (useVideoView) {
								videoView.pause();
								seekBar.setProgress((int) ((float) videoView.getCurrentPosition() / videoView.getDuration() * 100f));
								currentTimeView.setText(formatTime(videoView.getCurrentPosition() * 1000));
								endTimeView.setText(formatTime((videoView.getDuration() - videoView.getCurrentPosition()) * 1000));
								if (!videoView.isPlaying()) {
									stateImage.setVisibility(View.VISIBLE);
								}
							} else {
								playerControl.pause();
								seekBar.setProgress((int) ((float) playerControl.getCurrentPosition() / playerControl.getDuration() * 100f));
								currentTimeView.setText(formatTime(playerControl.getCurrentPosition()));
								endTimeView.setText(formatTime(playerControl.getDuration() - playerControl.getCurrentPosition()));
								if (!playerControl.isPlaying()) {
									stateImage.setVisibility(View.VISIBLE);
								}
							}
							showControls();
							seekBar.setOnSeekBarChangeListener(touchSeekListener);
							seekBar.requestFocus();
						}
					} else {
						if (useVideoView) {
							videoView.start();
						} else {
							playerControl.start2();
						}
						stateImage.setVisibility(View.GONE);
						hideControls();
					}
					return true;
				case KeyEvent.KEYCODE_ENTER:
					// ENTER键
					MediaControllerTV.isLoading = true;
					if (stateImage.getVisibility() != View.VISIBLE) {
						if (hideHandler.hasMessages(msgProgress)) {
							hideHandler.removeMessages(msgProgress);
						}
						seekBar.setOnSeekBarChangeListener(keySeekListener);
						if (useVideoView) {
							videoView.pause();
							seekBar.setProgress((int) ((float) videoView.getCurrentPosition() / videoView.getDuration() * 100f));
							currentTimeView.setText(formatTime(videoView.getCurrentPosition() * 1000));
							endTimeView.setText(formatTime((videoView.getDuration() - videoView.getCurrentPosition()) * 1000));
							stateImage.setVisibility(View.VISIBLE);
						} else {
							playerControl.pause();
							seekBar.setProgress((int) ((float) playerControl.getCurrentPosition() / playerControl.getDuration() * 100f));
							currentTimeView.setText(formatTime(playerControl.getCurrentPosition()));
							endTimeView.setText(formatTime(playerControl.getDuration() - playerControl.getCurrentPosition()));
							stateImage.setVisibility(View.VISIBLE);
						}
						showControls();
						seekBar.setOnSeekBarChangeListener(touchSeekListener);
						seekBar.requestFocus();
					} else {
						if (useVideoView) {
							videoView.start();
						} else {
							playerControl.start2();
						}
						stateImage.setVisibility(View.GONE);
						hideControls();
					}
					return true;
				case KeyEvent.KEYCODE_BACK:
					// BACK键
					if (exitPrompted) {
						exitPrompted = false;
						hideHandler.removeMessages(msgExit);
						stateImage.setVisibility(View.GONE);
						hideControls();
						messageHandler.sendEmptyMessage(63);
					} else {
						exitPrompted = true;

						LinearLayout ll = new LinearLayout(getContext());
						TextView tv = new TextView(getContext());
						tv.setText(getResources().getString(R.string.dianbo_exit));
						tv.setBackgroundResource(R.drawable.toast_bg);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.screenScale * 25);
						tv.setGravity(Gravity.CENTER);
						// The prompt is 360x60 design pixels and sits 90 design pixels above the
						// bottom, scaled by width and height like the layout.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (((float) AliliveApplication.screenWidth / 1920f) * 360), (int) (((float) AliliveApplication.screenHeight / 1080f) * 60));
						ll.addView(tv, params);
						Toast toast = new Toast(getContext());
						toast.setDuration(Toast.LENGTH_LONG);
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, (int) (((float) AliliveApplication.screenHeight / 1080f) * 90));
						toast.setView(ll);
						toast.show();

						// This resets the shared flags and schedules msgExit two seconds out; a
						// second press removes it if it is still pending.
						exitPending = false;
						controlsVisible = false;
						hideHandler.sendEmptyMessageDelayed(msgExit, 2000);
					}
					return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Flips between paused and playing, using stateImage visibility as the state. Pausing shows
	 * the image, fills the seek bar and time labels and focuses the seek bar; resuming calls start
	 * or start2 and hides the image and controls.
	 */
	public final void toggleControls() {
		if (stateImage.getVisibility() != View.VISIBLE) {
			if (hideHandler.hasMessages(msgProgress)) {
				hideHandler.removeMessages(msgProgress);
			}
			stateImage.setVisibility(View.VISIBLE);
			seekBar.setOnSeekBarChangeListener(keySeekListener);
			if (useVideoView) {
				videoView.pause();
				seekBar.setProgress((int) ((float) videoView.getCurrentPosition() / videoView.getDuration() * 100f));
				currentTimeView.setText(formatTime(videoView.getCurrentPosition() * 1000));
				endTimeView.setText(formatTime((videoView.getDuration() - videoView.getCurrentPosition()) * 1000));
			} else {
				playerControl.pause();
				seekBar.setProgress((int) ((float) playerControl.getCurrentPosition() / playerControl.getDuration() * 100f));
				currentTimeView.setText(formatTime(playerControl.getCurrentPosition()));
				endTimeView.setText(formatTime(playerControl.getDuration() - playerControl.getCurrentPosition()));
			}
			showControls();
			seekBar.setOnSeekBarChangeListener(touchSeekListener);
			seekBar.requestFocus();
		} else {
			if (useVideoView) {
				videoView.start();
			} else {
				playerControl.start2();
			}
			stateImage.setVisibility(View.GONE);
			hideControls();
		}
	}
}
