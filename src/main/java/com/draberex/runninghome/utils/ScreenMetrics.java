/*
 * Keeps the context's display metrics from construction and reads width and height in pixels from
 * them on each call.
 */
package com.draberex.runninghome.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen size in pixels. */
public class ScreenMetrics {
	private final DisplayMetrics metrics;

	public ScreenMetrics(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public int getWidth() {
		return metrics.widthPixels;
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
