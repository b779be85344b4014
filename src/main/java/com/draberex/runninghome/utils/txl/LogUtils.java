/*
 * Writes each step to the debug log under the login tag and shows it as a toast, keeping only the
 * newest toast in a static field.
 */
package com.draberex.runninghome.utils.txl;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/** Logs a step of the third-party login and shows it as a toast. */
public class LogUtils {
	private static Toast toast;

	public static void log(final Activity activity, final String message) {
		Log.d("login", message);
		// The toast is built on the UI thread, so log can be called from any thread; cancelling
		// the previous toast first keeps only the newest message on screen.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				release();
				toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	/** Cancels the toast shown last and drops it. */
	public static void release() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
