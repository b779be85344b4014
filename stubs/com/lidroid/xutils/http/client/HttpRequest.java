package com.lidroid.xutils.http.client;

/** Stand-in for xUtils 2 (com.lidroid.xutils, not served): request methods. */
public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
