/*
 * Wraps one HttpFileManager.downloadFile call so it can run on another thread. It passes the
 * stored URL, destination path, request parameters and callback, plus the app key read from
 * EMChatConfig when it runs, and results arrive only through the callback.
 */
package com.draberex.runninghome;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class DownloadFileRunnable implements Runnable {
	final TwoDimenCodeActivity activity;
	private final HttpFileManager manager;
	private final String url;
	private final String path;
	private final Map params;
	private final CloudOperationCallback callback;

	DownloadFileRunnable(TwoDimenCodeActivity get2DimenCodeActivity, HttpFileManager httpfilemanager, String s, String s1, Map map, CloudOperationCallback cloudoperationcallback) {
		activity = get2DimenCodeActivity;
		manager = httpfilemanager;
		url = s;
		path = s1;
		params = map;
		callback = cloudoperationcallback;
	}

	public void run() {
		manager.downloadFile(url, path, EMChatConfig.getInstance().APPKEY, params, callback);
	}
}
