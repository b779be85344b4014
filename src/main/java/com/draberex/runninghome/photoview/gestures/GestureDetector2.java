/*
 * Common contract for the touch detectors built by GestureDetectorFactory, which their owner feeds
 * raw MotionEvents.
 */
package com.draberex.runninghome.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector2 {
	
	public void setOnGestureListener(OnGestureListener onGestureListener);

	public boolean isInProgress();

	public boolean onTouchEvent(MotionEvent rawEvent);
}
