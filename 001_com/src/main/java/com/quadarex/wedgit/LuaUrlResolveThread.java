package com.quadarex.wedgit;

import android.os.Bundle;
import android.os.Message;

import com.quadarex.model.BannerItem;
import com.quadarex.playlist.StreamQualityParser;
import com.quadarex.util.CryptoUtil;

import java.io.File;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * Resolves the play URL of one carousel item on a worker thread and sends it, with the name, to
 * eventHandler as message 41.
 */
final class LuaUrlResolveThread extends Thread {
    final MediaControllerTV controller;
    private final int index;

    LuaUrlResolveThread(MediaControllerTV controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    public final void run() {
        String[] urls;
        BannerItem localBannerItem = this.controller.lunboList
                .get(this.index);
        // A script file named after scriptName means the URL must be resolved by Lua; with no file
        // the item URL is used as is.
        if (new File(this.controller.context.getFilesDir(), "" + localBannerItem.scriptName
                + ".lua").exists()) {
            String script;
            // Decrypted scripts are cached in sourceMap by name, so each file is decrypted only
            // once.
            if (this.controller.sourceMap.containsKey(localBannerItem.scriptName))
                script = (String) this.controller.sourceMap
                        .get(localBannerItem.scriptName);
            else {
                script = CryptoUtil.decryptFile(
                        new File(this.controller.context.getFilesDir(), ""
                                + localBannerItem.scriptName + ".lua")
                                .getAbsolutePath());
                this.controller.sourceMap.put(localBannerItem.scriptName, script);

            }
            LuaState localLuaState = LuaStateFactory.newLuaState();
            localLuaState.openLibs();
            // A new Lua state is made for each call, so script globals never carry over between
            // items.
            localLuaState.LdoString(script);
            LuaObject localLuaObject = localLuaState.getLuaObject("getByUrl");
            Object[] results;
            try {
                // getByUrl gets the item URL and is asked for one result.
                results = localLuaObject.call(
                        new Object[] { localBannerItem.url }, 1);
            } catch (LuaException localLuaException) {
                localLuaException.printStackTrace();
                results = null;
            }
            localLuaState.close();
            // A Lua error, no result or a nil result leaves urls null; an empty selected stream
            // does the same.
            if ((results != null) && (results.length != 0)
                    && (results[0] != null)) {
                String streamUrl = StreamQualityParser
                        .selectStreamUrl(results[0].toString());
                urls = streamUrl.equals("") ? null : new String[] { streamUrl };
            } else {
                urls = null;
            }
        } else {
            urls = new String[] { localBannerItem.url };
        }
        Bundle localBundle = new Bundle();
        // The receiver must handle a null "url" array, which means no playable stream.
        localBundle.putStringArray("url", urls);
        localBundle.putString("name", localBannerItem.title);
        Message localMessage = new Message();
        localMessage.setData(localBundle);
        localMessage.what = 41;
        this.controller.eventHandler.sendMessage(localMessage);
    }
}
