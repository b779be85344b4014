/*
 * Turns a raw single-pointer touch stream into drag and fling calls on the OnGestureListener set
 * through setOnGestureListener. A down event obtains a VelocityTracker and records the start
 * point. Moves become drags once they pass the touch slop, and an up that ends a drag becomes a
 * fling if it is fast enough. Subclasses change which pointer is read by overriding getEventX and
 * getEventY. A listener must be set before moves or ups arrive, because it is called without a
 * null check.
 */
package com.draberex.runninghome.photoview.gestures;

import android.content.Context;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class BaseGestureDetector implements GestureDetector2 {

	protected OnGestureListener listener;
	
    /**
     * All position math reads coordinates through this method, so the multi-pointer subclass can
     * redirect it to the active pointer.
     */
    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    /**
     * Reference point for drag deltas. It is set on down and advanced only when a drag is
     * reported, so small moves under the slop add up.
     */
    float lastX;
    float lastY;

    /**
     * Device-scaled thresholds from ViewConfiguration, in pixels and in pixels per second.
     */
    final float touchSlop;
    final float minFlingVelocity;
    private VelocityTracker velocityTracker;
    private boolean isDragging;
    
	public BaseGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isInProgress() {
		// A single-pointer detector reports no gesture in progress; the scale subclass asks its
		// ScaleGestureDetector instead.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
            	velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                } else {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }

                lastX = getEventX(event);
                lastY = getEventY(event);
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // Until the slop is crossed, dx and dy are measured from the down point. With a
                // slop of 16, moves of 10 px and then 20 px on both axes give lengths of about 14
                // and then 28, so the second move starts the drag.
                if (false == isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                    	velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                	velocityTracker.recycle();
                	velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);

                        // Compute velocity in pixels per second
                    	velocityTracker.addMovement(event);
                    	// The argument 1000 gives velocities in pixels per second, the same unit
                    	// as minFlingVelocity.
                    	velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        // If the velocity is greater than minVelocity, call
                        // listener
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are negated before being passed on, so the listener gets
                            // the direction opposite to the finger's motion.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                	velocityTracker.recycle();
                	velocityTracker = null;
                }

                break;
            }
        }
        // Every event is claimed as handled, including actions not matched above.
        return true;
	}
}
