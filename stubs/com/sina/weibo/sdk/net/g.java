package com.sina.weibo.sdk.net;

import android.os.Bundle;

/** Stand-in for the Weibo SDK's request parameters (not served; obfuscated name g). */
public class g {

	final Bundle values = new Bundle();

	public g(String appKey) {
		values.putString("source", appKey);
	}

	public void a(String key, String value) {
		values.putString(key, value);
	}

	public void a(String key, long value) {
		values.putLong(key, value);
	}
}
