/*
 * Drives one live stream through the MediaCenter singleton. init fetches the center, registers a
 * StateCallBackHandler and initializes the center with the data path. startLiveTask stores a media
 * handle that the handler later uses to start streaming on mPort. stopLiveTask stops and destroys
 * that handle, and uninit cleans up the center. Start and stop return -1 until init has run.
 */
package cloud.melvono.modules.p2p;

import java.util.ArrayList;

public class P2pImp {
	private static P2pImp instance = null;
	private static final int FAIL_RET = -1;
	MediaCenter mCenter = null;
	ArrayList mStreamInfoList = new ArrayList();//码流队列

	int mHandle = 0;//码流数据的handle
	int mPort = 9000;

	public callback mStateCallback = null;
	private StateCallBackHandler mCallBackHandler = null;
	private String mDataPath;

	public interface callback {
		public void stateCallback();
	}

	/**
	 * The port argument is ignored; the stream port stays 9000, so getStreamPort always returns
	 * 9000 here.
	 */
	public P2pImp(String filepath,int port) {
		mDataPath=filepath;
	}

	/**
	 * Only the first call's arguments take effect; later calls return the existing instance.
	 */
	public static P2pImp getInstance(String filePath,int port) {
		if(instance==null)
			instance = new P2pImp(filePath,port);
		return instance;
	}

	public int getErrorCode() {
		return mCenter == null ? FAIL_RET : 0;
	}

	public int getStreamPort() {
		return mPort;
	}

	public int init() {
		//单例模式
		if (mCenter == null) {
			mCenter = MediaCenter.getInstance();//获取一个单例
			mCallBackHandler = new StateCallBackHandler(this);
			mCenter.RegisterCallback(mCallBackHandler);//状态回调函数
		}

		// Runs on every call, while the registration above happens only once until uninit clears
		// mCenter.
		if (null != mCenter) {
			//init media center
			mCenter.InitMediaCenter(mDataPath, 2);
		}
		return 0;
	}

	public void setCallback(callback stateCallback) {
		this.mStateCallback = stateCallback;
	}

	public int startLiveTask(String dev,String vchn) {
		int ret = FAIL_RET;
		if (null != mCenter) {//如果不为空，证明单例模式建立成功
			//create p2p handle
			mHandle = mCenter.CreateMediaHandle(dev, vchn);
			// A handle of 0 means creation failed, so ret stays -1.
			if (mHandle != 0) {
				ret = 0;
			}
		}

		return ret;
	}

	public int stopLiveTask() {
		int ret = FAIL_RET;
		if (null != mCenter && mHandle != 0) {
			mCenter.StopStreamService(mHandle);
			mCenter.DestroyMediaHandle(mHandle);
			ret = 0;
		}
		return ret;
	}

	public void uninit() {
		if(null != mCenter) {
			mCenter.MediaCenterCleanup();
			mCenter = null;
		}
	}
	
}
