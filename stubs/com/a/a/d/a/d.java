// Stand-in for an obfuscated HTTP library's request callback: a(h) receives the response.
package com.a.a.d.a;

public abstract class d<T> {
	public abstract void a(com.a.a.d.h<T> response);
}
