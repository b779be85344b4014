package com.sina.weibo.sdk.b;

import android.util.Log;

/** Stand-in for the Weibo SDK's log (not served; obfuscated name f). */
public class f {

	/** Logs an error. */
	public static void c(String tag, String message) {
		Log.e(tag, message);
	}
}
