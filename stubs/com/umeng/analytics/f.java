package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for Umeng analytics (com.umeng.analytics, not served; obfuscated name f): what would be reported goes to the log. */
public class f {

	/** Page start (BaseActivity.onStart). */
	public static void a(Context context) {
		Log.i("umeng", "start " + context.getClass().getSimpleName());
	}

	/** Page resume (BaseActivity.onResume). */
	public static void b(Context context) {
		Log.i("umeng", "resume " + context.getClass().getSimpleName());
	}

	/** An event with attributes and a duration. */
	public static void a(Context context, String id, Map<String, String> attributes, int duration) {
		Log.i("umeng", "event " + id + " " + attributes + " " + duration);
	}

	/** An event with a duration. */
	public static void a(Context context, String id, int duration) {
		Log.i("umeng", "event " + id + " " + duration);
	}
}
