/*
 * Runnable that copies each name in the lua string array from assets to the activity's files
 * directory as name.lua, skipping files already there, then loads config and either starts
 * PlaylistLoadThread or reloads data.
 */
package com.quadarex.activity;

import com.quadarex.R;
import com.quadarex.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lua资源文件复制
 * 
 */
final class LuaAssetCopier implements Runnable {

	final VideoPlayerActivity activity;

	LuaAssetCopier(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String[] luaFiles = activity.getResources().getStringArray(R.array.lua);

		for (int i = 0; i < luaFiles.length; i++) {
			File destFile = new File(activity.filesDirPath, luaFiles[i] + ".lua");
			if (!destFile.exists()) {
				try {
					InputStream input = activity.getAssets().open(luaFiles[i] + ".lua");
					NetworkUtil.saveStreamToFile(input, destFile);
				} catch (IOException e) {
					// A failed copy is only printed; the loop moves to the next file and the
					// config step still runs.
					e.printStackTrace();
				}
			}
		}

		if (activity.loadConfigData()) {
			activity.onConfigLoaded();

			new PlaylistLoadThread(activity, (byte) 0).start();
		} else {
			activity.reloadData();
		}
	}
}
