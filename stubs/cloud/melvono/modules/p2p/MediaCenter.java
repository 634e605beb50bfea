// Stand-in for the native p2p engine behind P2pImp: it connects to nothing; a created handle reports its media
// info (state 1), one stream, and a started stream service (state 2), on its own thread as the engine would.
package cloud.melvono.modules.p2p;

public class MediaCenter {
	public interface HandleStateCallback {
		void OnStateChanged(int handle, int state, int resultCode);
	}

	public static class MediaInfo {
		public int mediaStreamCount;
	}

	public static class StreamInfo {
		public int streamId;
	}

	private static MediaCenter instance;
	private HandleStateCallback callback;
	private int lastHandle = 0;

	public static synchronized MediaCenter getInstance() {
		if (instance == null) {
			instance = new MediaCenter();
		}
		return instance;
	}

	public void RegisterCallback(HandleStateCallback cb) {
		callback = cb;
	}

	public int InitMediaCenter(String dataPath, int mode) {
		return 0;
	}

	public int CreateMediaHandle(String dev, String vchn) {
		int handle = ++lastHandle;
		report(handle, 1);
		return handle;
	}

	public MediaInfo GetMediaInfo(int handle) {
		MediaInfo info = new MediaInfo();
		info.mediaStreamCount = 1;
		return info;
	}

	public StreamInfo[] GetStreamInfo(int handle, int count) {
		StreamInfo[] streams = new StreamInfo[count];
		for (int i = 0; i < count; i++) {
			streams[i] = new StreamInfo();
			streams[i].streamId = i;
		}
		return streams;
	}

	public int StartStreamService(int handle, int streamId, int mode, int port) {
		report(handle, 2);
		return 0;
	}

	public void StopStreamService(int handle) {
	}

	public void DestroyMediaHandle(int handle) {
	}

	public void MediaCenterCleanup() {
	}

	private void report(final int handle, final int state) {
		final HandleStateCallback cb = callback;
		if (cb == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				cb.OnStateChanged(handle, state, 0);
			}
		}.start();
	}
}
