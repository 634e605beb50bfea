package com.melmera.android.sdk.manager;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.melmera.android.sdk.IServiceManager;
import com.melmera.android.sdk.config.BusinessConfig;
import com.melmera.android.sdk.entity.CommonResponse;
import com.melmera.android.sdk.util.HttpUtil;
import com.melmera.android.sdk.util.JsonUtil;
import com.melmera.android.sdk.util.LogUtil;

import java.io.File;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * The native p2p core: started by loading libys-core.so from the app's files, then reached over
 * its control port (BusinessConfig.LOCAL_PORT), which answers {"err_code":n}.
 */
public class ServiceManager implements IServiceManager {

	public static final String TAG = "p2p";

	/**
	 * This binds only after System.load of libys-core.so; calling it earlier throws
	 * UnsatisfiedLinkError.
	 */
	private static native int startCoreService(String appPackageName, String dataDir,
			int maxDiskQuota, int a, int b, String sdkPrefix);

	/** err_code of the control port's reply to url, -1 when it does not answer 200. */
	private int askCoreService(String url) {
		try {
			HttpResponse response = HttpUtil.getHttpResponse(HttpUtil.getHttpGet(url));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// A reply that parses to null also yields -1.
				CommonResponse resp = JsonUtil.parseObject(
						EntityUtils.toString(response.getEntity()), CommonResponse.class);
				if (resp != null) {
					return resp.getErr_code();
				}
			}
		} catch (Exception e) {
			// A refused connection, as when the core is not running, also ends here and counts as
			// -1.
			LogUtil.debug(TAG, url + ": " + e);
		}
		return -1;
	}

	public int initCoreService(String appPackageName, String dataDir, int maxDiskQuota, int a,
			int b, String sdkPrefix) {
		// A running core is not started a second time.
		if (getCoreServiceHealth() == 0) {
			return 0;
		}
		File coreLib = new File(SdkManager.getApplication().getFilesDir(), "libys-core.so");
		if (!coreLib.exists()) {
			LogUtil.error(TAG, "no core library at " + coreLib.getPath());
			return -1;
		}
		try {
			// System.load needs an absolute path, and loading the same library again in this
			// process does nothing.
			System.load(coreLib.getAbsolutePath());
			return startCoreService(appPackageName, dataDir, maxDiskQuota, a, b, sdkPrefix);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int getCoreServiceHealth() {
		return askCoreService(BusinessConfig.URL_LOCAL_HEALTH_PREFIX);
	}

	public int setNetworkType(int type) {
		return askCoreService(BusinessConfig.URL_LOCAL_NETWORK_PREFIX + type);
	}

	/** Idle unless the core reports a nonzero status (it is serving). */
	public boolean isServiceIdle() {
		// A failed ask (-1) and a status of 0 both count as idle; for example, err_code 1 means
		// busy.
		return askCoreService(BusinessConfig.URL_LOCAL_STATUS_PREFIX) <= 0;
	}

	/** True in the app's main process (the one named after the package), where the SDK runs. */
	public boolean checkThisThreadIsMainThread() {
		Application app = SdkManager.getApplication();
		// Without an application there is no way to look, so this is taken as the main process.
		if (app == null) {
			return true;
		}
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// When the list is null or does not include this pid, the answer is true.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == Process.myPid()) {
					// Secondary processes are named like "package:name", so they fail this equals.
					return app.getPackageName().equals(info.processName);
				}
			}
		}
		return true;
	}
}
