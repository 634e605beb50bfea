// Stand-in for an obfuscated HTTP library's response holder: a carries the response body.
package com.a.a.d;

public class h<T> {
	public T a;
}
