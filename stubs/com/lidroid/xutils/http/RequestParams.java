package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for xUtils 2 (com.lidroid.xutils, not served): the parts of a request body. */
public class RequestParams {

	final Map<String, File> body = new LinkedHashMap<String, File>();

	/**
	 * Only file parts exist here; xUtils' RequestParams also takes text body parameters.
	 */
	public void addBodyParameter(String name, File file) {
		body.put(name, file);
	}
}
