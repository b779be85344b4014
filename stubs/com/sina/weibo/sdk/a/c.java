package com.sina.weibo.sdk.a;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Weibo SDK's auth listener (not served; obfuscated name c). */
public interface c {
	/** Approved: uid, access_token, expires_in. */
	void a(Bundle values);

	/** Cancelled. */
	void a();

	void a(WeiboException e);
}
