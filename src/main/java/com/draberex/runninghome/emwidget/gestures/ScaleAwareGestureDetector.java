/*
 * Adds pinch-to-zoom to the multi-touch drag detector: each event goes first to a platform
 * ScaleGestureDetector, whose ScaleListener forwards scale steps to the shared listener, and then
 * to the drag and fling handling, so drags are still reported during a pinch. isInProgress reports
 * whether a pinch is under way rather than a drag.
 */
package com.draberex.runninghome.emwidget.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 
 * 既要触控，也要缩放的操作
 *
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleAwareGestureDetector extends ExtendedGestureDetector {
	
	protected final ScaleGestureDetector scaleDetector;

	public ScaleAwareGestureDetector(Context context) {
		super(context);
		
		ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
		
	}
	
	@Override
	public boolean isInProgress() {
		return scaleDetector.isInProgress();
	}
	
	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

}
