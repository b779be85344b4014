/*
 * Static helper that reads which pointer a multi-touch action refers to, for the gesture code.
 */
package com.draberex.runninghome.photoview;

import android.view.MotionEvent;

public final class PointerUtils {
	/**
	 * Index of the pointer that went down or up, packed into the action's upper byte.
	 */
	public static int getActionIndex(int action) {
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
}
