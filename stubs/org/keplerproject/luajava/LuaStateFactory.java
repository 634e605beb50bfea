// Stand-in for LuaJava's LuaStateFactory (no served artifact): makes a LuaState run by org.luaj:luaj-jse.
package org.keplerproject.luajava;

public final class LuaStateFactory {
	public static LuaState newLuaState() {
		return new LuaState();
	}
}
