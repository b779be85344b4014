package com.lidroid.xutils.http;

/** Stand-in for xUtils 2's ResponseInfo under its obfuscated name f (not served): a = the body. */
public class f<T> {

	public final T a;
	public final int statusCode;

	public f(T body, int statusCode) {
		a = body;
		this.statusCode = statusCode;
	}
}
