/*
 * Calls the remote store's per-user files endpoint to delete, modify and list files. Each method
 * builds its URL from URL_REMOTE_PREFIX, runs the request on an HttpThread and joins it, so every
 * call blocks the caller until the request ends. A 200 status whose JSON body has err_code 0
 * counts as success; anything else gives false, or null for the list.
 */
package com.melmera.android.sdk.manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.melmera.android.sdk.IRemoteBusinessManager;
import com.melmera.android.sdk.config.BusinessConfig;
import com.melmera.android.sdk.entity.CommonResponse;
import com.melmera.android.sdk.entity.FileInfo;
import com.melmera.android.sdk.entity.QueryResponse;
import com.melmera.android.sdk.util.JsonUtil;
import com.melmera.android.sdk.util.HttpThread;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpStatus;

public class RemoteBusinessManager implements IRemoteBusinessManager { // 文件信息管理SDK - 远程接口管理

	public static final String TAG = "p2p";
	private static RemoteBusinessManager instance;

	private static String resString = null;

	private RemoteBusinessManager() {

	}

	public static RemoteBusinessManager getInstance() {
		if (instance == null) {
			instance = new RemoteBusinessManager();
		}
		return instance;
	}

	/*
	 * @see
	 * com.melmera.android.sdk.IRemoteBusinessManager#deleteFile
	 */
	public boolean deleteFile(String userId, String token, String certData, String fileUrl) {
		boolean result = false;
		String url = BusinessConfig.URL_REMOTE_PREFIX + userId + "/files?url="
				+ fileUrl;
		// Apart from the URL, the three methods differ only in this last HttpThread argument: 1
		// here, 2 in modifyFile and 0 in queryFileList.
		HttpThread thread = new HttpThread(url, token, certData,1);
		thread.start();
		try {
			// Joining turns the threaded request into a synchronous call, so the response fields
			// read below are set by the time they are checked.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (thread.getRespCode() == HttpStatus.SC_OK){
			String responseStr = thread.getRespStr();
			Log.d(TAG, "deleteFile responseStr = " + responseStr);
			CommonResponse deleteResp = JsonUtil.parseObject(responseStr,
					CommonResponse.class);
			// A 200 reply alone is not enough; the body's err_code must also be 0.
			if (deleteResp.getErr_code() == 0) {
				result = true;
			}
			
		}

		return result;
	}

	/*
	 * @see com.melmera.android.sdk.IRemoteBusinessManager#modifyFile
	 */
	public boolean modifyFile(String userId, String token, String certData, String fileUrl, String newUrl,
			boolean isPublic) {
		boolean result = false;
		String url = BusinessConfig.URL_REMOTE_PREFIX + userId + "/files?url="
				+ fileUrl + "&new_url=" + newUrl + "&public="
				+ (isPublic ? "yes" : "no");
		HttpThread thread = new HttpThread(url, token, certData , 2);
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (thread.getRespCode() == HttpStatus.SC_OK){
			String responseStr = thread.getRespStr();
			Log.d(TAG, "modifyFile responseStr = " + responseStr);
			CommonResponse updateResp = JsonUtil.parseObject(responseStr,
					CommonResponse.class);
			if (updateResp.getErr_code() == 0) {
				result = true;
			}
		}
		return result;
	}

	/*
	 * @see com.melmera.android.sdk.IRemoteBusinessManager#queryFileList
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public FileInfo[] queryFileList(String userId, String token, String certData,
			String filename) {
		FileInfo[] files = null;
		String url = BusinessConfig.URL_REMOTE_PREFIX + userId + "/files?url="
				+ filename;
		Log.d(TAG, "==>> http url = " + url);
		HttpThread thread = new HttpThread(url, token, certData,0);
		Log.d(TAG, "queryFileList http url = " + url);
		thread.start();

		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} 
		Log.d(TAG, "queryFileList http resp code  = " + thread.getRespCode());
		// A non-200 status returns null, the same as a non-zero err_code below.
		if (thread.getRespCode() != HttpStatus.SC_OK) {
			return files;
		}

		String responseStr = thread.getRespStr();
		Log.d(TAG, "queryFileList responseStr = " + responseStr);
		QueryResponse queryResp = JsonUtil.parseObject(responseStr,
				QueryResponse.class);
		if (queryResp.getErr_code() == 0) {
			files = queryResp.getFiles();
			for (int i = 0; i < files.length; i++) {
				try {
					// Decodes each url in place, so the returned array holds decoded values:
					// "a%20b.mp4" becomes "a b.mp4", and '+' also becomes a space. If decoding
					// throws, that entry keeps its original text.
					files[i].url = URLDecoder.decode(files[i].url, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return files;
	}
}
