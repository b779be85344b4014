package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboServer;
import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Weibo SDK's async request runner (not served; obfuscated name a): Weibo's answer comes later on the main looper. */
public class a {

	public a(Context context) {
	}

	/**
	 * The HTTP method is ignored here, unlike the SDK, which sends the request with it.
	 */
	public void a(final String url, final g params, String httpMethod, final f listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String answer;
				try {
					answer = WeiboServer.call(url, params.values);
				} catch (WeiboException e) {
					listener.onWeiboException(e);
					return;
				}
				listener.onComplete(answer);
			}
		});
	}
}
