// Stand-in for LuaJava's LuaException (no served artifact): the error a Lua call reports.
package org.keplerproject.luajava;

public class LuaException extends Exception {
	public LuaException(String message) {
		super(message);
	}
}
