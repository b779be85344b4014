package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.a.d;
import com.lidroid.xutils.http.client.HttpRequest;

/** Stand-in for xUtils 2 (com.lidroid.xutils, not served): sends requests (the app sends multipart POSTs). */
public class HttpUtils {

	/**
	 * The method argument is ignored here; every request goes out as a multipart POST.
	 */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, d<T> callback) {
		HttpHandler<T> handler = new HttpHandler<T>(url, params, callback);
		new Thread(handler, "xutils-http").start();
		return handler;
	}
}
