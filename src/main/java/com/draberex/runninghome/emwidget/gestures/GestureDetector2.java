/*
 * Common interface the factory returns for every platform version's detector.
 */
package com.draberex.runninghome.emwidget.gestures;

import android.view.MotionEvent;

public interface GestureDetector2 {

	void setListener(OnGestureListener listener);
	boolean isInProgress();
	boolean onTouchEvent(MotionEvent ev);
}
