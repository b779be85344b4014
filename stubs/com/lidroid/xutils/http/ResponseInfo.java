package com.lidroid.xutils.http;

/** Stand-in for xUtils 2 (com.lidroid.xutils, not served): a response; result = the body. */
public class ResponseInfo<T> extends f<T> {

	public final T result;

	public ResponseInfo(T body, int statusCode) {
		super(body, statusCode);
		result = body;
	}
}
