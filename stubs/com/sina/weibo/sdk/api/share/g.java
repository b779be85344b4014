package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.a.a_2;

/** Stand-in for the Weibo SDK's share API (not served; obfuscated name g). */
public interface g {
	/** Registers the app with Weibo. */
	boolean a();

	/** Hands the share answer that Weibo sent back in this intent to the handler; false if it carries none. */
	boolean a(Intent intent, f handler);

	/** Shares the request's message, signing in first (through the listener) when the token is empty. */
	boolean a(Activity activity, j request, a_2 authInfo, String token, com.sina.weibo.sdk.a.c listener);
}
