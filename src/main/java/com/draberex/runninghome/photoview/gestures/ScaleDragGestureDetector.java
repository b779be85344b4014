/*
 * Adds pinch scaling to the multi-pointer detector. Each event goes first to a
 * ScaleGestureDetector, whose ScaleListener forwards scale steps to the shared listener, and then
 * to the drag and fling handling.
 */
package com.draberex.runninghome.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleDragGestureDetector extends MultiPointerGestureDetector {
    protected final ScaleGestureDetector scaleDetector;

	public ScaleDragGestureDetector(Context context) {
		super(context);
        ScaleListener listener=new ScaleListener(this);
        scaleDetector = new ScaleGestureDetector(context, listener);
	}
	@Override
	public boolean isInProgress() {
		// Reports a gesture in progress only while a pinch is active.
		return scaleDetector.isInProgress();
    }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
	}

}
