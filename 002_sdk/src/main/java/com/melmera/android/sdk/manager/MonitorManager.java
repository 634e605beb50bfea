/*
 * Watches the local core service and the device network. checkCoreService asks the service manager
 * for the core's health while holding a StoreManager file lock, and for an unrecognized health
 * code starts the core on a background thread. checkSystemNetwork maps the active connection to a
 * number and passes it to the service manager through the factory's monitor manager.
 * coreNeedUpgrade records, per instance, that the stopped-core case has already deleted the local
 * Android.json.
 */
package com.melmera.android.sdk.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;
import android.util.Log;

import com.melmera.android.sdk.IMonitorManager;
import com.melmera.android.sdk.IServiceManager;
import com.melmera.android.sdk.config.ServiceConfig;
import com.melmera.android.sdk.factory.MonitorManagerFactory;
import com.melmera.android.sdk.factory.ServiceManagerFactory;
import com.melmera.android.sdk.proxy.BusinessConfigProxy;
import com.melmera.android.sdk.util.HttpUtil;
import com.melmera.android.sdk.util.LogUtil;
import com.melmera.android.sdk.util.NetworkUtil;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class MonitorManager implements IMonitorManager {
	/**
	 * Created on the first health check that gets the lock, then reused.
	 */
	private IServiceManager		mServiceManager				= null;
	/**
	 * In this class it is only ever set to true, so once code 2 has been handled, later code-2
	 * results do not delete the file again.
	 */
	private boolean coreNeedUpgrade = false;

	private void checkCoreHealth(Context context) {
		File updateFile = new File(ServiceConfig.APP_DATA_DIRECTORY,
				"Android.json");
		try {
			// If the lock is not obtained the check is skipped, yet the closing debug line still
			// logs success. The finally releases the lock only on the path where it was taken.
			if (StoreManager.getInstance().tryGetCureFileLock()) {
				try {
					if (mServiceManager == null)
						mServiceManager = new ServiceManager();
					LogUtil.debug("p2p", "start check Core Health");
					int ret = mServiceManager.getCoreServiceHealth();
					// 0 leaves everything as is; 2 deletes Android.json once so the upgrade flow
					// runs again; any other value starts the core service.
					switch (ret) {
					case 0:
						break;
					case 2:
						//service 停止，需要删除updatefile，重新走升级流程
						if (!coreNeedUpgrade) {
							if (updateFile.exists())
								updateFile.delete();
							coreNeedUpgrade = true;
						}					
						break;
					default:
						startCoreService(context);
						break;
					}
				} finally {
					StoreManager.getInstance().releaseFileLock();
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug("p2p", "exit, check success");
	}

	/**
	 * Returns 0 when there is no active connected network, 2 for Wi-Fi or Ethernet and 1 for
	 * mobile; any other type name, such as Bluetooth, also gives 0.
	 */
	public static int getNetWorkType(Context context) {
		int type = 0;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			type = 0;
		} else {
			String networkType = networkInfo.getTypeName();
			LogUtil.debug("set_network", "networkInfo = " + networkType);
			if (networkType.equalsIgnoreCase("WIFI")
					|| networkType.equalsIgnoreCase("ETHERNET")) {
				type = 2;
			} else if (networkType.equalsIgnoreCase("MOBILE")) {
				type = 1;
				if (TextUtils.isEmpty(Proxy.getDefaultHost())
						&& NetworkUtil.isFastMobileNetwork(context)
						&& false) {
					type = 2;
				}
			}
		}
		return type;
	}

	public void checkCoreService(Context context) {
		checkCoreHealth(context);
	}

	private void setCoreServiceNetWork(String url) {
		try {
			HttpGet httpGet = HttpUtil.getHttpGet(url);
			Log.d("health", "check network to " + url);
			HttpResponse response = HttpUtil.getHttpResponse(httpGet);
			Log.d("health",
					"check network response "
							+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					|| response.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_REQUEST
					|| response.getStatusLine().getStatusCode() != HttpStatus.SC_INTERNAL_SERVER_ERROR) {
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在后台线程中启动核心服务
	 * 
	 * @param app_ctx
	 */
	private void startCoreService(final Context app_ctx) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on a new thread, so checkCoreHealth returns and releases its file lock
					// without waiting for initCoreService to finish.
					if (ServiceManagerFactory.getServiceManager() != null) {
						ServiceManagerFactory.getServiceManager().initCoreService(
								app_ctx.getApplicationContext().getPackageName(),
								ServiceConfig.APP_DATA_DIRECTORY,
								BusinessConfigProxy.getMaxDiskQuota(),
								0,
								0,
								SdkManager.getSdkPrefix()
						);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Returns what setNetworkStatus returns, or 0 if the factory has no monitor manager or an
	 * exception is caught.
	 */
	public int checkSystemNetwork(Context context) {
		int ret = 0;
		int networkType = MonitorManager.getNetWorkType(context);
		try {
			if (MonitorManagerFactory.getMonitorManager() != null) {
				ret = MonitorManagerFactory.getMonitorManager().setNetworkStatus(networkType);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int setNetworkStatus(int status) {
		try {
			if (ServiceManagerFactory.getServiceManager() != null)
				return ServiceManagerFactory.getServiceManager().setNetworkType(
						status);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
