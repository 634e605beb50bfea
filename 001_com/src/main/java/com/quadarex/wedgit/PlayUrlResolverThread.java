/*
 * Resolves the play address for the controller's current banner item and posts it to the event
 * handler as message 41, with the URL array under "url" and the title under "name". If a Lua
 * script named after the item exists in the files directory, its decrypted source is run, cached
 * per script name in sourceMap. The script's getByUrl turns the item URL into a result that
 * StreamQualityParser narrows to one URL. Otherwise the item URL is used as is.
 */
package com.quadarex.wedgit;

import android.os.Bundle;
import android.os.Message;

import java.io.File;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import com.quadarex.model.BannerItem;
import com.quadarex.playlist.StreamQualityParser;
import com.quadarex.util.CryptoUtil;

final class PlayUrlResolverThread extends Thread {

	final PlayUrlLoaderRunnable owner;

	PlayUrlResolverThread(PlayUrlLoaderRunnable runnable) {
		owner = runnable;
	}

	public void run() {
		final MediaControllerTV controller = owner.controller;
		BannerItem item = controller.lunboList.get(controller.lunboIndex);
		String[] urls = null;
		File scriptfile = new File(controller.context.getFilesDir(), item.scriptName + ".lua");
		// 如果lua脚本存在，则通过运行scriptfile脚本解析url，否则直接使用item.url
		if (scriptfile.exists()) {
			String code;
			if (controller.sourceMap.containsKey(item.scriptName)) {
				code = controller.sourceMap.get(item.scriptName);
			} else {
				code = CryptoUtil.decryptFile(new File(controller.context.getFilesDir(), item.scriptName + ".lua")
						.getAbsolutePath());
				controller.sourceMap.put(item.scriptName, code);
			}
			LuaState state = LuaStateFactory.newLuaState();
			state.openLibs();
			state.LdoString(code);
			LuaObject getByUrl = state.getLuaObject("getByUrl");
			Object[] ret = null;
			try {
				ret = getByUrl.call(new Object[] { item.url }, 1);
			} catch (LuaException e) {
				e.printStackTrace();
			}
			state.close();
			// A Lua error, an empty or nil result, or an empty parsed URL leaves urls null, and
			// the message is still sent with that null array.
			if (ret != null && ret.length != 0 && ret[0] != null) {
				String value = StreamQualityParser.selectStreamUrl(ret[0].toString());
				if (!value.equals(""))
					urls = new String[] { value };
			}
		} else {
			urls = new String[] { item.url };
		}
		Bundle data = new Bundle();
		data.putStringArray("url", urls);
		data.putString("name", item.title);
		String title = item.title;
		Message msg = new Message();
		msg.setData(data);
		msg.what = 41;
		controller.eventHandler.sendMessage(msg);
	}
}
