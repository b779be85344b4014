/*
 * Forwards pinch steps from a ScaleGestureDetector to the OnGestureListener held by its owning
 * detector, reading the owner's listener field on each step.
 */
package com.draberex.runninghome.emwidget.gestures;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	final ScaleAwareGestureDetector owner;
	
	ScaleListener(ScaleAwareGestureDetector owner) {
		this.owner = owner;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
			
		float scaleFactor = detector.getScaleFactor();
		boolean wasProcessed = false;
		
		// Returning false for a NaN or infinite factor leaves the step unhandled, so
		// ScaleGestureDetector keeps accumulating the change into the next event.
		if(Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
			return false;
		}
						
		this.owner.listener.onScale(scaleFactor,
				detector.getFocusX(),
				detector.getFocusY());
		
		wasProcessed = true;
		
		return wasProcessed;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Ignore
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// Ignore;
	}
	
}
