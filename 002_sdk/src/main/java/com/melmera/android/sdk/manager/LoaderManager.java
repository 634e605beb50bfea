package com.melmera.android.sdk.manager;

import com.melmera.android.sdk.config.ServiceConfig;

import java.io.File;

/**
 * The libraries the SDK loads from the app's files: ys-service.jar, libys-jni.so, libys-core.so.
 */
public class LoaderManager {

	private static final String[] LIBS = {"ys-service.jar", "libys-jni.so", "libys-core.so"};

	private static LoaderManager instance;

	public static synchronized LoaderManager getInstance() {
		if (instance == null) {
			instance = new LoaderManager();
		}
		return instance;
	}

	private File libFile(String name) {
		return new File(SdkManager.getApplication().getFilesDir(), name);
	}

	/** All three libraries are there and not empty. */
	public boolean isLibsValid() {
		for (String name : LIBS) {
			// length() is 0 for a missing file too, so this one check covers both missing and
			// empty.
			if (libFile(name).length() == 0) {
				return false;
			}
		}
		return true;
	}

	/** Removes the libraries and the installed versions, so that the next upgrade fetches all. */
	public void clearLibs() {
		for (String name : LIBS) {
			// The delete results are ignored, because a file that is already gone needs no
			// removal.
			libFile(name).delete();
		}
		// Without Android.json every local version is unknown, so each one differs from the
		// server's and all three are fetched.
		new File(ServiceConfig.APP_DATA_DIRECTORY, "Android.json").delete();
	}
}
