/*
 * Background thread that turns the activity's currentUrl into a playable stream URL by running the
 * Lua script named by the current ad item. The script source is decrypted from the files directory
 * once, then reused from historyMap. Its global getByUrl is tried up to three times, and each
 * result goes through StreamQualityParser. Outcomes reach the UI as uiHandler messages, which are
 * sent only while itemId still equals the current channel's name.
 */
package com.quadarex.activity;

import java.io.File;

import com.quadarex.playlist.StreamQualityParser;
import com.quadarex.util.CryptoUtil;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

final class LuaUrlResolveThread extends Thread {
	final VideoPlayerActivity activity;
	boolean preload = false;
	String itemId;

	public LuaUrlResolveThread(VideoPlayerActivity activity, boolean preload, String itemId) {
		this.activity = activity;
		this.preload = preload;
		this.itemId = itemId;
	}

	@Override
	public void run() {
		
		String luaSource = "";
		// A cached source skips both the name check and the decryption.
		if(activity.historyMap.containsKey(activity.currentAdItem.scriptName)) {
			luaSource = activity.historyMap.get(activity.currentAdItem.scriptName);
		} else {
			// 将脚本文件读取进来
			String scriptName = activity.currentAdItem.scriptName + ".lua";
			// getName() returns the whole string only when it has no path separator, so a script
			// name with directory parts is refused and reported as message 67.
			if(!new File(scriptName).getName().equals(scriptName)) {
				if(itemId.equals(activity.currentChannel.name)) {
					activity.uiHandler.sendEmptyMessage(67);
				}
				return;
			}
			File fl = new File(activity.filesDirPath, scriptName);
			String source = "nowSelfItem.sourceFrom |" + activity.currentAdItem.scriptName;
			
			luaSource = CryptoUtil.decryptFile(fl.getAbsolutePath());
			activity.historyMap.put(activity.currentAdItem.scriptName, luaSource);
		}
		
		LuaState L = LuaStateFactory.newLuaState();
		L.openLibs();
		L.LdoString(luaSource);
		// The script must define a global function getByUrl; it receives currentUrl, and one
		// result is requested.
		LuaObject lo_getByUrl = L.getLuaObject("getByUrl");
		int tmp_index = 0;
		String realPlayUrl = "";
		// A LuaException or an empty selection counts as one failed attempt; the loop stops at the
		// first non-empty URL.
		while(tmp_index < 3) {
			// 尝试 3 次
			try {
				Object ret[] = lo_getByUrl.call(new Object[]{activity.currentUrl}, 1);
				if(ret != null && ret.length != 0 && ret[0] != null) {
					realPlayUrl = StreamQualityParser.selectStreamUrl(ret[0].toString());
					if(!realPlayUrl.equals("")) {
						break;
					}
				}
			} catch(LuaException e) {
				e.printStackTrace();
			}
			tmp_index++;
		}
		L.close();
		if(realPlayUrl.equals("")) {
			if(itemId.equals(activity.currentChannel.name)) {
				activity.uiHandler.sendEmptyMessage(67);
			}
		} else {
			activity.currentUrl = realPlayUrl;
			// On success, preload sends message 20 and otherwise message 69; if all three attempts
			// fail, message 67 is sent instead.
			if(preload) {
				if(itemId.equals(activity.currentChannel.name)) {
					activity.uiHandler.sendEmptyMessage(20);
				}
			} else {
				if(itemId.equals(activity.currentChannel.name)) {
					activity.uiHandler.sendEmptyMessage(69);
				}
			}
		}
	}
}
