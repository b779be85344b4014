package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Stand-in for Umeng's update agent (com.umeng.update, not served; obfuscated name c): the check finds no update. */
public class c {

	/** Back to the default options (the stand-in has no others). */
	public static void a() {
	}

	/** The check the user asks for: no update, and the user is told so. */
	public static void a(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** The check at start: no update, so nothing is shown. */
	public static void b(Context context) {
	}
}
