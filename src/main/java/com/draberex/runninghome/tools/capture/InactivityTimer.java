/*
 * Finishes the given activity once five minutes pass on the main looper without a call to
 * onActivity. Each onActivity or onResume drops any pending finish and posts a new one, so only
 * the latest call counts; onPause and stopTimer cancel without posting.
 */
package com.draberex.runninghome.tools.capture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan while it is in front.
 */
public final class InactivityTimer {
	/**
	 * 5 * 60 * 1000 = 300000 ms.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			public void run() {
				activity.finish();
			}
		};
	}

	public void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	public void onResume() {
		onActivity();
	}

	public void onPause() {
		handler.removeCallbacks(finisher);
	}

	public void stopTimer() {
		handler.removeCallbacks(finisher);
	}
}
