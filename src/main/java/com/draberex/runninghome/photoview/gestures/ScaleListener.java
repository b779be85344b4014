/*
 * Relays ScaleGestureDetector callbacks from the owning ScaleDragGestureDetector to its
 * OnGestureListener, with the scale factor and focus point.
 */
package com.draberex.runninghome.photoview.gestures;

import android.view.ScaleGestureDetector;

class ScaleListener  implements ScaleGestureDetector.OnScaleGestureListener{

	final ScaleDragGestureDetector owner;
	ScaleListener(ScaleDragGestureDetector owner)
	{
		this.owner=owner;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
	    boolean result = false;
        final float scaleFactor = detector.getScaleFactor();
        // A NaN or infinite factor is dropped and false is returned. The detector then treats the
        // step as unhandled and keeps accumulating from the last handled one.
        if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
        	owner.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
            result = true;
        }
        return result;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets every pinch go on to produce onScale calls.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

}
