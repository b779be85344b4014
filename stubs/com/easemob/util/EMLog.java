package com.easemob.util;

import android.util.Log;

/** Stand-in for the chat SDK and its server (com.easemob): the SDK's log; debug lines only in debug mode. */
public class EMLog {
	/** Set by EMChat.setDebugMode. */
	public static boolean debugMode = true;

	public static void d(String tag, String msg) {
		if (debugMode) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
