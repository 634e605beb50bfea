/*
 * Keeps one process-wide class loader over ys-service.jar in the app's files, built on first
 * request from SdkManager's application. The jar is optimized into the app's private "dex"
 * directory, and its classes can link native libraries from the app's native library dir. The
 * SDK's own class loader is the parent.
 */
package com.melmera.android.sdk.loader;

import android.app.Application;
import android.content.Context;

import com.melmera.android.sdk.manager.SdkManager;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * Class loader over the downloaded ys-service.jar in the app's files.
 */
public class MelmeraClassLoader {

	private static MelmeraClassLoader instance;

	private ClassLoader mDexLoader;

	public static synchronized MelmeraClassLoader getInstance() {
		if (instance == null) {
			instance = new MelmeraClassLoader();
		}
		return instance;
	}

	public synchronized ClassLoader getDexLoader() {
		// Built only once, so a jar replaced later is not picked up by this loader;
		// SdkManager.getInstance must run first, because getApplication is null before it.
		if (mDexLoader == null) {
			Application app = SdkManager.getApplication();
			File jar = new File(app.getFilesDir(), "ys-service.jar");
			mDexLoader = new DexClassLoader(jar.getAbsolutePath(),
					app.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(),
					app.getApplicationInfo().nativeLibraryDir, getClass().getClassLoader());
		}
		return mDexLoader;
	}
}
