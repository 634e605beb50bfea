package com.quadarex.wedgit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import cloud.melvono.modules.p2p.P2pImp;

import com.quadarex.util.AliliveApplication;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jsoup.Jsoup;

public class VideoViewTV extends
SurfaceView implements SurfaceHolder.Callback, P2pImp.callback, PlaybackControl {

	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;
	MediaPlayer backupPlayer = null;
	private HashMap extraParams = new HashMap();
	/**
	 * Static, so the value is shared by every instance; playChannel sets it to true on each call.
	 */
	public static boolean tvChannelReady = true;

	Uri videoUri;
	MediaPlayer.OnCompletionListener completionCallback;
	MediaPlayer.OnPreparedListener preparedCallback;
	MediaPlayer.OnErrorListener errorCallback;
	MediaPlayer.OnInfoListener infoCallback;
	int videoWidth;
	int videoHeight;
	private int surfaceWidth;
	float scale = 0.0f;
	/**
	 * Integer state code. createPlayer sets 10 and then 0, playChannel steps through 8, 9, 1 and
	 * 4, stop sets 5 from 3, and reset sets 9.
	 */
	int playerState = 10;
	private int surfaceHeight;
	private float aspectRatio;
	/**
	 * Uses the same numbering as the mode argument of applyAspect, which overwrites it.
	 */
	int displayMode = 3;
	/**
	 * A fair lock held by openVideo and startPlayback while they replace and prepare mediaPlayer;
	 * each path through them releases it once.
	 */
	private final Lock playerLock = new ReentrantLock(true);

	private HashMap channelMap = new HashMap();
	/**
	 * Read from the "doublebuffer" preference in the two-argument constructor; setSource calls
	 * openVideo when it is true and startPlayback when it is false.
	 */
	boolean doubleBuffer = false;
	boolean loadFromRemote = false;
	boolean needsRecreate = false;

	public boolean p2pTaskRunning = false;
	private String channelUrl;
	private String playUrl;
	private boolean errorFallback = false;
	int currentChannel = 0;
	public static boolean urlValid = true;
	public boolean urlReady = false;
	public static int currentIndex = 0;
	public static boolean resumeFromSaved = true;
	public static boolean sourceSwitchLocked = false;
	/**
	 * Built when the view is constructed; stopP2p sets it to null, and setSource builds it again
	 * before starting a task.
	 */
	private P2pImp p2pManager = P2pImp.getInstance(Environment
			.getExternalStorageDirectory().getPath(), NetworkType.WIFI
			.ordinal());

	private Handler eventHandler;
	long position;
	String[] playlist;
	String streamUrl;
	private SharedPreferences prefs;
	SharedPreferences channelPrefs;
	SharedPreferences.Editor prefsEditor;
	Context context;

	MediaPlayer.OnPreparedListener preparedListener = new VideoViewPreparedListener(
			this);

	private MediaPlayer.OnSeekCompleteListener seekListener = new VideoViewSeekListener(
			this);

	private MediaPlayer.OnCompletionListener completionListener = new VideoViewCompletionListener(
			this);

	private MediaPlayer.OnErrorListener errorListener = new VideoViewErrorListener(
			this);

	private MediaPlayer.OnInfoListener infoListener = new VideoViewInfoListener(
			this);

	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoViewSizeListener(
			this);

	public VideoViewTV(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Only this constructor reads the preference and registers the view as the P2P callback. The
	 * delegated three-argument constructor has already run init by then.
	 */
	public VideoViewTV(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		prefs = context.getSharedPreferences("alilive", Context.MODE_PRIVATE);
		doubleBuffer = prefs.getBoolean("doublebuffer", false);
		p2pManager.setCallback(this);
	}

	public VideoViewTV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    private void init(Context context) {
        this.context = context;
        // initialize video dimensions to zero
        videoWidth = 0;
        videoHeight = 0;
        // set up surface callback
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The "curr" value in these preferences is the saved playlist index that startPlayback
        // resumes from.
        channelPrefs = this.context.getSharedPreferences("zbsp",Context.MODE_PRIVATE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // volume keys control the music stream
        if (context instanceof Activity)
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

	/**
	 * The old player is released rather than reused. Playback does not start here: prepareAsync
	 * returns at once, and preparedListener receives the result.
	 */
	final void openVideo() {
		if (videoUri == null || surfaceHolder == null) {
			return;
		}

		playerLock.lock();

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		mediaPlayer = new MediaPlayer();

		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnInfoListener(infoListener);
		mediaPlayer.setOnErrorListener(errorListener);

		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setDisplay(surfaceHolder);
		try {
			mediaPlayer.setDataSource(context, videoUri);
			mediaPlayer.prepareAsync();
			playerLock.unlock();
		} catch (Exception e) {
			playerLock.unlock();
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when a player already exists. Unlike the other builders, it attaches the
	 * errorCallback and infoCallback given through the setters instead of the view's own error and
	 * info listeners.
	 */
	private void createPlayer() {
		if (mediaPlayer != null) {
			return;
		}
		playerState = 10;
		mediaPlayer = new MediaPlayer();
		if (mediaPlayer != null) {
			mediaPlayer.setOnErrorListener(errorCallback);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnInfoListener(infoCallback);
			SurfaceHolder sh = getHolder();
			mediaPlayer.setDisplay(sh);
			playerState = 0;
			needsRecreate = false;
		}
	}

	/**
	 * Returns 0 once prepareAsync has been issued and -1 otherwise. For example, a fresh view has
	 * no player, so createPlayer sets state 0, the check passes, and the source is loaded, ending
	 * in state 4.
	 */
	public final int playChannel(String url) {
		int iRet = -1;
		channelUrl = url;
		if(url.equals("")){
			
		}
		playUrl = url;
		if (mediaPlayer == null) {
			createPlayer();
		}

		tvChannelReady = true;

		// State 4 is reset to 9 so that a channel still preparing can be replaced by the new one.
		if (playerState == 4) {
			String s = "toPlayTvChannelMedia--------Error state" + playerState;
			mediaPlayer.reset();
			playerState = 9;
		} else if (!(playerState == 9
				|| playerState == 5
				|| playerState == 0
				|| playerState == 10 || playerState == 4)) {
			// check the state
			String s = "toPlayTvChannelMedia--------current state" + playerState;
			return -1;
		}
		
		try {
			if (needsRecreate || mediaPlayer == null) {
				this.createPlayer();
			}

			// State 10 here means the player was built by openVideo or startPlayback and not by
			// createPlayer, so nothing is loaded and -1 is returned.
			if (playerState != 10) {
				// Each step sets its own code, so after a caught exception playerState shows the
				// step that threw. If setDataSource throws, for example, the state stays 9.
				playerState = 8;
				if (mediaPlayer != null) {
					mediaPlayer.reset();
				}
				playerState = 9;
				mediaPlayer.setDataSource(playUrl);
				playerState = 1;
				mediaPlayer.prepareAsync();
				playerState = 4;

				iRet = 0;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iRet;
	}

	@Override
		    public final void start2() {
		mediaPlayer.start();
	}

	@Override
	public final void seekTo(int msec) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(msec);
		}
	}

	// code to change display aspect ratios
	public final void applyAspect(int mode, float ratio) {
		ViewGroup.LayoutParams lp = getLayoutParams();

		float scrWidth = (float) ((float) AliliveApplication.screenWidth / (float) AliliveApplication.screenHeight);

		float requestedRatio = ratio;
		// A ratio of 0.01 or less means the video's own aspect ratio is used.
		if (ratio <= 0.01f) {
			// The video's own aspect is the default.
			aspectRatio = (float) videoWidth / videoHeight;
			ratio = this.aspectRatio;
		}

		surfaceHeight = videoHeight;// 改变宽高
		surfaceWidth = videoWidth;

		if (mode == 0 && surfaceWidth < AliliveApplication.screenWidth
				&& surfaceHeight < AliliveApplication.screenHeight) {
			lp.width = (int) (surfaceHeight * ratio);
			lp.height = surfaceHeight;
		} else if (mode == 3) {
			lp.width = scrWidth > ratio ? AliliveApplication.screenWidth
					: (int) (AliliveApplication.screenHeight * ratio);
			lp.height = scrWidth < ratio ? AliliveApplication.screenHeight
					: (int) (AliliveApplication.screenWidth / ratio);
		} else if (mode == 4) {
			lp.width = AliliveApplication.screenWidth;
			lp.height = AliliveApplication.screenHeight;
		} else {
			boolean trueFullscreen = mode == 2;
			lp.width = trueFullscreen || scrWidth < ratio ? AliliveApplication.screenWidth
					: (int) (AliliveApplication.screenHeight * ratio);
			lp.height = trueFullscreen || scrWidth > ratio ? AliliveApplication.screenHeight
					: (int) (AliliveApplication.screenWidth / ratio);
		}

		setLayoutParams(lp);
		// The surface buffer stays at the video's pixel size while the layout parameters scale the
		// view.
		getHolder().setFixedSize(surfaceWidth, surfaceHeight);
		displayMode = mode;
		// Stores the ratio as requested, so it stays 0 when the video's own aspect was used.
		scale = requestedRatio;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The video size is the default that getDefaultSize returns when the measure spec is
		// unspecified.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		this.setMeasuredDimension(width, height);
	}

	/**
	 * Sends message 11 carrying the next 1-based channel and wraps around at the end: channel 5 of
	 * 5 gives 1, and 3 of 5 gives 4. setEventHandler must be called first.
	 */
	public final void cycleChannel(int currentChannel, int totalChannelCount) {
		if (!eventHandler.equals("")) {
			Message msg = eventHandler.obtainMessage(11);
			msg.arg1 = currentChannel < totalChannelCount ? currentChannel + 1
					: 1;
			eventHandler.sendMessage(msg);
		}
	}

	/**
	 * Of these four callbacks, createPlayer attaches only the error and info ones. All four are
	 * package-visible fields.
	 */
	public final void setCompletionCallback(MediaPlayer.OnCompletionListener l) {
		this.completionCallback = l;
	}

	public final void setErrorCallback(MediaPlayer.OnErrorListener l) {
		this.errorCallback = l;
	}

	public final void setInfoCallback(MediaPlayer.OnInfoListener l) {
		this.infoCallback = l;
	}

	public final void setPreparedCallback(MediaPlayer.OnPreparedListener l) {
		this.preparedCallback = l;
	}

	public final void setSource(Uri source) {
		try {
			// The playlist entries are the page's text split on single spaces.
			playlist = Jsoup.connect(source.toString()).get().text().split(" ");
			// Under Android's UTF-8 default charset, the byte count equals the character count
			// only when the first entry is all ASCII. A plain URL passes; non-ASCII text sets
			// errorFallback instead.
			if (playlist[0].toString().getBytes().length == playlist[0]
					.toString().length()) {
				urlValid = true;
				urlReady = true;
			} else {
				urlValid = false;
				errorFallback = true;
			}
		} catch (Exception e) {
			String s1 = source.toString() + "--" + urlValid;
			urlValid = false;
			String s0 = "--" + urlValid;
		}
		// Any running P2P task is stopped before the new source is handled, whatever its scheme.
		if (p2pTaskRunning) {
			this.stopP2p();
			p2pTaskRunning = false;
		}
		// The channel id is the URI with the prefix removed. The task starts only if init and
		// startLiveTask both return 0, and the stream address arrives later through stateCallback.
		if (source.toString().startsWith("alip2p://")) {
			String ch = source.toString().replace("alip2p://", "");
			if (p2pManager == null) {
				p2pManager = P2pImp.getInstance(Environment
						.getExternalStorageDirectory().getPath(),
						NetworkType.WIFI.ordinal());
			}

			if (p2pManager.init() == 0) {
				if (p2pManager.startLiveTask(ch, "") == 0) {
					p2pTaskRunning = true;
				}
			}
		} else {
			if (loadFromRemote) {
				Thread mUrlThread = new VideoViewStartThread(this, source);
				mUrlThread.start();
			} else {
				videoUri = source;
				if (!doubleBuffer) {
					startPlayback();
				} else {
					openVideo();
				}
			}
		}

	}

	public final void setEventHandler(Handler h) {
		eventHandler = h;
	}

	@Override
	public final void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Mode 0 boxes the view to 4:3 inside the screen, and any other value fills the screen. On
	 * 1920x1080 the ratio is about 1.78, which is more than 4:3, so the width becomes 1440. On an
	 * exact 4:3 screen both sizes stay the same.
	 */
	public final void setScreenRatio(int ratio) {
		ViewGroup.LayoutParams lp = getLayoutParams();

		int maxw = AliliveApplication.screenWidth;
		int maxh = AliliveApplication.screenHeight;
		float maxRatio = (float) ((float) AliliveApplication.screenWidth / (float) AliliveApplication.screenHeight);

		switch (ratio) {
		case 0:
			if (maxRatio > (float) 4 / 3) { // 高度满屏
				maxw = (int) ((float) 4 * AliliveApplication.screenHeight / 3);
			} else if (maxRatio < (float) 4 / 3) { // 宽度满屏
				maxh = (int) (AliliveApplication.screenWidth / 4.0F * 3.0F);
			}

			break;
		}
		lp.width = maxw;
		lp.height = maxh;

		setLayoutParams(lp);
	}

	@Override
	public final long getDuration() {
		// Returns 0 when no player exists.
		long ret = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
		return ret;
	}

	@Override
	public final long getCurrentPosition() {
		long ret = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
		return ret;
	}

	@Override
	public final boolean isPlaying() {
		// Any exception from the player, such as one thrown in an invalid state, is reported as
		// not playing.
		try {
			boolean ret = false;
			if (mediaPlayer != null) {
				ret = mediaPlayer.isPlaying();
			}
			return ret;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Broadcasts a pause command to the music service so other audio stops. The current player is
	 * then released, which sends control to the branch that builds a new one.
	 */
	public final void startPlayback() {
		if (backupPlayer != null) {
			backupPlayer.release();
			backupPlayer = null;
		}
		if (videoUri == null || surfaceHolder == null) {
			return;
		}

		playerLock.lock();
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);

		if (mediaPlayer != null) {
			try {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception ex) {
			}
		}
		try {
			// mediaPlayer is non-null here only if reset or release threw above before the field
			// was set to null.
			if (mediaPlayer != null) {
				try {
					mediaPlayer.pause();
					mediaPlayer.reset();
					mediaPlayer.setDataSource(context, videoUri);
					mediaPlayer.setDisplay(surfaceHolder);
					mediaPlayer.prepareAsync();
					playerLock.unlock();
				} catch (IllegalStateException illegalStateException) {
					playerLock.unlock();
					eventHandler.sendEmptyMessage(16);
				} catch (MalformedURLException malformedURLException) {
					playerLock.unlock();
				}
			} else {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(preparedListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnInfoListener(infoListener);
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnSeekCompleteListener(seekListener);
				try {
					// Source choice: a valid playlist uses the saved "curr" index when
					// resumeFromSaved is set and the static currentIndex otherwise. An invalid one
					// uses the fixed fallback stream once while errorFallback is set and videoUri
					// after that.
					if (urlValid) {
						if (resumeFromSaved) {
							// A saved index past the end of the playlist is clamped to the last
							// entry.
							if (channelPrefs.getInt("curr", 0) >= playlist.length) {
								currentChannel = playlist.length - 1;
							} else {
								currentChannel = channelPrefs.getInt("curr", 0);
							}
							mediaPlayer.setDataSource(context,
									Uri.parse(playlist[currentChannel]));
						} else {
							mediaPlayer.setDataSource(context,
									Uri.parse(playlist[currentIndex]));
						}
					} else {
						if (errorFallback) {
							resumeFromSaved = true;
							errorFallback = false;
							mediaPlayer.setDataSource(context, Uri
									.parse("http://media.example/error.flv"));
						} else {
							resumeFromSaved = true;
							mediaPlayer.setDataSource(context, videoUri);
						}
					}
					mediaPlayer.setDisplay(surfaceHolder);
					mediaPlayer.prepareAsync();
					playerLock.unlock();
				} catch (IllegalStateException illegalStateException) {
					playerLock.unlock();
					eventHandler.sendEmptyMessage(16);
				} catch (MalformedURLException malformedURLException) {
					playerLock.unlock();
				}
			}

		} catch (IOException ex) {
			playerLock.unlock();
			errorListener.onError(mediaPlayer,
					MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			playerLock.unlock();
			errorListener.onError(mediaPlayer,
					MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			playerLock.unlock();
			throw ex;
		}
	}

	public final void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public final int getPlayerState() {
		return playerState;
	}

	/**
	 * Acts only in state 3 while playing; the resulting state 5 is one that playChannel accepts.
	 */
	public final void stop() {
		if (mediaPlayer != null && playerState == 3
				&& mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			playerState = 5;
		}
	}

	/**
	 * If reset throws, the exception is ignored and playerState keeps its old value.
	 */
	public final void reset() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.reset();
				playerState = 9;
			} catch (Exception ex) {
			}
		}
	}

	// P2pImp.callback implementation: builds the local stream URL and notifies the handler
	@Override
	public void stateCallback() {

		// The P2P task serves its stream on a local port, so the URL is built on 127.0.0.1.
		// Message 5 then goes to messageHandler, which is already built because field initializers
		// run before any callback.
		streamUrl = "http://127.0.0.1:"
				+ String.format("%d", p2pManager.getStreamPort()) + "/live.m3u8";
		messageHandler.sendEmptyMessage(5);
	}

	/**
	 * uninit is called only while a task is running, but the manager is set to null in either
	 * case, so setSource must build a new one.
	 */
	public final void stopP2p() {
		if (p2pManager != null) {
			if (p2pTaskRunning) {
				p2pManager.stopLiveTask();
				p2pManager.uninit();
			}
			p2pManager = null;
			p2pTaskRunning = false;
		}
	}

	private Handler messageHandler = new VideoViewHandler(this);

	/**
	 * init registers this object as the holder callback, so the view's own surface methods below
	 * are not the ones it registers.
	 */
	SurfaceHolder.Callback surfaceCallback = new VideoViewSurfaceCallback(this);

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
