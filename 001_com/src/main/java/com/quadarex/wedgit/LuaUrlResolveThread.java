/*
 * Resolves the playable URL for one entry of controller.lunboList on a background thread and sends
 * it to eventHandler as message 41. If the app files directory holds scriptName plus ".lua", the
 * script is decrypted and cached in sourceMap. It is then run in a fresh LuaState, whose getByUrl
 * function maps the entry URL to a result that StreamQualityParser narrows to one stream URL.
 * Without a script, the entry URL is passed through unchanged.
 */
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

final class LuaUrlResolveThread extends Thread {
    final MediaControllerTV controller;
    private final int index;

    LuaUrlResolveThread(MediaControllerTV controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    public final void run() {
        String[] urls;
        BannerItem item = this.controller.lunboList
                .get(this.index);
        if (new File(this.controller.context.getFilesDir(), "" + item.scriptName
                + ".lua").exists()) {
            String script;
            // sourceMap is keyed by scriptName, so a script is decrypted once and reused by later
            // threads. The file's existence is still checked on every run.
            if (this.controller.sourceMap.containsKey(item.scriptName))
                script = (String) this.controller.sourceMap
                        .get(item.scriptName);
            else {
                script = CryptoUtil.decryptFile(
                        new File(this.controller.context.getFilesDir(), ""
                                + item.scriptName + ".lua")
                                .getAbsolutePath());
                this.controller.sourceMap.put(item.scriptName, script);

            }
            LuaState luaState = LuaStateFactory.newLuaState();
            luaState.openLibs();
            // Loading the script defines getByUrl, which is then called with the entry URL and one
            // expected result.
            luaState.LdoString(script);
            LuaObject getByUrl = luaState.getLuaObject("getByUrl");
            Object[] results;
            try {
                results = getByUrl.call(
                        new Object[] { item.url }, 1);
            } catch (LuaException e) {
                // A Lua error leaves results null, and the state is still closed on the next step.
                e.printStackTrace();
                results = null;
            }
            luaState.close();
            if ((results != null) && (results.length != 0)
                    && (results[0] != null)) {
                String streamUrl = StreamQualityParser
                        .selectStreamUrl(results[0].toString());
                // An empty selected URL becomes null, the same value as no result. The receiver
                // therefore sees null for every failure.
                urls = streamUrl.equals("") ? null : new String[] { streamUrl };
            } else {
                urls = null;
            }
        } else {
            urls = new String[] { item.url };
        }
        // The bundle carries the URL array under "url", which may be null, and the entry title
        // under "name".
        Bundle bundle = new Bundle();
        bundle.putStringArray("url", urls);
        bundle.putString("name", item.title);
        Message message = new Message();
        message.setData(bundle);
        message.what = 41;
        this.controller.eventHandler.sendMessage(message);
    }
}
