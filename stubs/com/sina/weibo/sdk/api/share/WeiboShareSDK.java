package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboServer;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.api.i;

/**
 * Stand-in for the Weibo SDK's share entry (com.sina.weibo.sdk, not served): a share is posted to
 * WeiboServer.posts and Weibo answers later, as it returns to the sharing activity, through that
 * activity's onNewIntent (which hands the intent to a(Intent, f)).
 */
public class WeiboShareSDK {

	/**
	 * The context and app key are ignored here, and registering only sets a flag.
	 */
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new Api();
	}

	private static class Api implements IWeiboShareAPI {

		private boolean registered;

		public boolean a() {
			registered = true;
			return true;
		}

		public boolean a(Intent intent, f handler) {
			if (intent == null || !intent.hasExtra("weibo.errCode")) {
				return false;
			}
			c response = new c();
			response.b = intent.getIntExtra("weibo.errCode", 2);
			response.c = intent.getStringExtra("weibo.errMsg");
			handler.a(response);
			return true;
		}

		public boolean a(final Activity activity, final j request, final a_2 authInfo, final String token,
				final com.sina.weibo.sdk.a.c listener) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// An empty token is approved at once as WeiboServer.signInName, and no Weibo
					// sign-in screen is shown.
					if (token == null || token.length() == 0) {
						Bundle approval = WeiboServer.approve(authInfo.appKey);
						listener.a(approval);
					}
					i message = request.c;
					Intent answer = new Intent(activity.getIntent());
					if (!registered || message == null || (message.a == null && message.b == null && message.c == null)) {
						answer.putExtra("weibo.errCode", 2).putExtra("weibo.errMsg", registered ? "empty message" : "app not registered");
					} else {
						WeiboServer.posts.add(message);
						answer.putExtra("weibo.errCode", 0);
					}
					new Instrumentation().callActivityOnNewIntent(activity, answer);
				}
			});
			return true;
		}
	}
}
