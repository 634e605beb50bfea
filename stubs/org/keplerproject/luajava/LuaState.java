// Stand-in for LuaJava's LuaState (no served artifact): a Lua state run by the pure-Java engine org.luaj:luaj-jse.
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	private Globals globals = new Globals();

	public void openLibs() {
		globals = JsePlatform.standardGlobals();
	}

	/** Loads and runs the source; 0 when it ran, 1 on an error (as luaL_dostring). */
	public int LdoString(String source) {
		if (source == null) {
			return 1;
		}
		try {
			globals.load(source).call();
			return 0;
		} catch (LuaError e) {
			return 1;
		}
	}

	public LuaObject getLuaObject(String globalName) {
		return new LuaObject(globals.get(globalName));
	}

	/** Ends the state (as lua_close); it is not used again. */
	public void close() {
		globals = null;
	}
}
