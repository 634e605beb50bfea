/*
 * Compares installed library versions with the server's manifest and drives single-library
 * upgrades. loadLocalFileVersion and loadServerLibVersion fill two JSON objects that the
 * isXxxVersionSame checks compare entry by entry. upgradeLibrary downloads and installs one
 * library from its server entry, and saveCureFileVersion writes the server text to Android.json.
 * upgradeLibrary and saveCureFileVersion read the server manifest, so loadServerLibVersion must
 * have succeeded before either is called. The singleton's state is shared, and its methods are not
 * synchronized.
 */
package com.melmera.android.sdk.manager;

import com.melmera.android.sdk.config.BusinessConfig;
import com.melmera.android.sdk.config.ServiceConfig;
import com.melmera.android.sdk.util.HttpUtil;
import com.melmera.android.sdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Versions of the downloadable libraries. The version manifest (the server's
 * BusinessConfig.UPDATE_SERVER_URL, kept as APP_DATA_DIRECTORY/Android.json once installed) reads
 * {"jar":{"version":..,"url":..,"md5":..},"jni":{..},"core":{..}}.
 */
public class VersionManager {

	public static final String TAG = "VersionManager";
	/**
	 * Keys of the manifest's three library entries.
	 */
	static final String JAR = "jar", JNI_SO = "jni", CORE_SO = "core";

	private static VersionManager instance;

	/**
	 * Both start empty, so a comparison made before any load finds every version null.
	 */
	private JSONObject mLocalVersion = new JSONObject();
	private JSONObject mServerVersion = new JSONObject();
	/**
	 * Raw manifest text, kept so that saveCureFileVersion writes exactly what the server sent; it
	 * stays null until a successful server load.
	 */
	private String mServerVersionText;

	public static synchronized VersionManager getInstance() {
		if (instance == null) {
			instance = new VersionManager();
		}
		return instance;
	}

	private File localFile() {
		return new File(ServiceConfig.APP_DATA_DIRECTORY, "Android.json");
	}

	/** No or a broken Android.json leaves every local version unknown. */
	public void loadLocalFileVersion() {
		// Reset first, so a missing or unparseable file leaves no versions over from an earlier
		// load.
		mLocalVersion = new JSONObject();
		try {
			InputStream in = new FileInputStream(localFile());
			try {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					text.write(buf, 0, len);
				}
				// The whole file is read before parsing, then decoded as UTF-8.
				mLocalVersion = new JSONObject(text.toString("UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtil.debug(TAG, "no local version: " + e);
		} catch (JSONException e) {
			LogUtil.error(TAG, "bad local version: " + e);
		}
	}

	public boolean loadServerLibVersion() {
		try {
			HttpResponse response = HttpUtil.getHttpResponse(
					HttpUtil.getHttpGet(BusinessConfig.UPDATE_SERVER_URL));
			// Any status other than 200 leaves the previous server manifest in place.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return false;
			}
			mServerVersionText = EntityUtils.toString(response.getEntity(), "UTF-8");
			mServerVersion = new JSONObject(mServerVersionText);
			return true;
		} catch (IOException e) {
			LogUtil.error(TAG, "loadServerLibVersion: " + e);
		} catch (JSONException e) {
			LogUtil.error(TAG, "loadServerLibVersion: " + e);
		}
		return false;
	}

	/**
	 * Version string of one library entry; null when the entry or its version field is missing.
	 */
	private String version(JSONObject versions, String lib) {
		JSONObject entry = versions.optJSONObject(lib);
		return entry == null ? null : entry.optString("version", null);
	}

	/**
	 * A library with no server version counts as the same and is never upgraded; otherwise the
	 * strings must match exactly. For example, server "3" with local "3" gives true, but server
	 * "3" with an unknown local version gives false, so an upgrade is needed.
	 */
	private boolean isVersionSame(String lib) {
		String server = version(mServerVersion, lib);
		return server == null || server.equals(version(mLocalVersion, lib));
	}

	public boolean isJarVersionSame() {
		return isVersionSame(JAR);
	}

	public boolean isJniSoVersionSame() {
		return isVersionSame(JNI_SO);
	}

	public boolean isCoreSoVersionSame() {
		return isVersionSame(CORE_SO);
	}

	/**
	 * True only when none of the three libraries needs an upgrade; the check stops at the first
	 * one that differs.
	 */
	public boolean isVersionsSame() {
		return isJarVersionSame() && isJniSoVersionSame() && isCoreSoVersionSame();
	}

	/** Downloads the server's version of lib as fileName and installs it in the given mode; throws when either fails, so that its new version is not saved. */
	void upgradeLibrary(UpgradeManager upgradeManager, String lib, String fileName, int mode) {
		// Expects the manifest to hold an entry for lib; a missing url or md5 becomes an empty
		// string.
		JSONObject server = mServerVersion.optJSONObject(lib);
		// The install in the given mode runs only after the download succeeded; a false from
		// either step raises the exception.
		if (!upgradeManager.downloadLibraryFile(server.optString("url"), fileName, server.optString("md5"))
				|| !upgradeManager.upgradeLibrary(mode)) {
			throw new IllegalStateException(fileName + " upgrade failed");
		}
	}

	/** The server's manifest becomes the local one: what is now installed. */
	public void saveCureFileVersion() {
		try {
			OutputStream out = new FileOutputStream(localFile());
			try {
				out.write(mServerVersionText.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			// The in-memory local versions follow the server's only after the write succeeds, so a
			// failed write leaves them unchanged.
			mLocalVersion = mServerVersion;
		} catch (IOException e) {
			LogUtil.error(TAG, "saveCureFileVersion: " + e);
		}
	}
}
