// Stand-in for LuaJava's LuaObject (no served artifact): a Lua value of an org.luaj:luaj-jse state, callable from Java.
package org.keplerproject.luajava;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;

public class LuaObject {
	private final LuaValue value;

	LuaObject(LuaValue value) {
		this.value = value;
	}

	/** Calls the value with args; returns nres results (strings, numbers as Double, booleans, nil as null). */
	public Object[] call(Object[] args, int nres) throws LuaException {
		if (!value.isfunction()) {
			throw new LuaException("Invalid object. Not a function.");
		}
		LuaValue[] luaArgs = new LuaValue[args == null ? 0 : args.length];
		for (int i = 0; i < luaArgs.length; i++) {
			luaArgs[i] = CoerceJavaToLua.coerce(args[i]);
		}
		Varargs ret;
		try {
			ret = value.invoke(LuaValue.varargsOf(luaArgs));
		} catch (LuaError e) {
			throw new LuaException(e.getMessage());
		}
		Object[] results = new Object[nres];
		for (int i = 0; i < nres; i++) {
			LuaValue v = ret.arg(i + 1);
			if (v.isnil()) {
				results[i] = null;
			} else if (v.type() == LuaValue.TSTRING) {
				results[i] = v.tojstring();
			} else if (v.type() == LuaValue.TNUMBER) {
				results[i] = Double.valueOf(v.todouble());
			} else {
				results[i] = CoerceLuaToJava.coerce(v, Object.class);
			}
		}
		return results;
	}
}
