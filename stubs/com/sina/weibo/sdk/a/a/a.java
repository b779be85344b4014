package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboServer;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c;

/**
 * Stand-in for the Weibo SDK's SSO handler (not served; obfuscated name a): the sign-in completes,
 * later on the main looper, as WeiboServer.signInName approves it.
 */
public class a {

	private final a_2 authInfo;
	private c listener;

	public a(Activity activity, a_2 authInfo) {
		this.authInfo = authInfo;
	}

	/** Authorize. */
	public void a(final c listener) {
		this.listener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.a(WeiboServer.approve(authInfo.appKey));
			}
		});
	}

	/** An activity result that carries a token bundle (uid, access_token, expires_in) goes to the listener. */
	public void a(int requestCode, int resultCode, Intent data) {
		// The requestCode is not checked here, whereas the SDK's handler only takes results for
		// its own request code.
		if (listener != null && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("access_token")) {
			listener.a(data.getExtras());
		}
	}
}
