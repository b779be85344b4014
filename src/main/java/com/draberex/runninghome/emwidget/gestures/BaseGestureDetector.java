/*
 * Turns a stream of touch events into drag and fling callbacks on an OnGestureListener. A down
 * resets the start point and opens a VelocityTracker, moves count as a drag only once they pass
 * the system touch slop, and an up after a drag reports a fling when the speed is high enough.
 * Every case reads coordinates through getActiveX and getActiveY, so subclasses change which
 * pointer is followed by overriding just those two.
 */
package com.draberex.runninghome.emwidget.gestures;

import android.content.Context;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 
 * 处理拖拽操作
 *
 */
public class BaseGestureDetector implements GestureDetector2 {

	/**
	 * Last point a drag was reported from; each move's dx and dy are measured against it.
	 */
	float lastTouchX;
	float lastTouchY;
	/**
	 * Both thresholds come from ViewConfiguration, so they are already scaled to the screen
	 * density.
	 */
	final float touchSlop;
	final float minFlingVelocity;
	private boolean isDragging;

	private VelocityTracker velocityTracker;
	protected OnGestureListener listener;

	public BaseGestureDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * Reads the first pointer; ExtendedGestureDetector overrides this to follow one chosen
	 * pointer.
	 */
	float getActiveX(MotionEvent ev) {
		return ev.getX();
	}

	float getActiveY(MotionEvent ev) {
		return ev.getY();
	}

	@Override
	public boolean isInProgress() {
		return false;
	}
	
	

	@Override
	public void setListener(OnGestureListener listener) {
		this.listener = listener;
	}

	/**
	 * Always returns true so the caller keeps receiving the rest of the gesture; setListener must
	 * have been called before a drag starts, since listener is used without a null check.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			velocityTracker = VelocityTracker.obtain();
			if (null != velocityTracker) {
				velocityTracker.addMovement(ev);
			} else {
				Log.i("CupcakeGestureDetector", "Velocity tracker is null");
			}

			lastTouchX = getActiveX(ev);
			lastTouchY = getActiveY(ev);
			isDragging = false;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final float x = getActiveX(ev);
			final float y = getActiveY(ev);
			final float dx = x - lastTouchX, dy = y - lastTouchY;

			// Until the slop is passed lastTouch stays at the down point, so distance is measured
			// from there; e.g. with slop 8, dx 6 and dy 6 give about 8.49, so dragging starts and
			// that whole 6,6 step is reported.
			if (!isDragging) {
				// Use Pythagoras to see if drag length is larger than
				// touch slop
				isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}

			if (isDragging) {
				listener.onDrag(dx, dy);
				lastTouchX = x;
				lastTouchY = y;

				// Only moves made while dragging feed the tracker, alongside the down and up
				// events.
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			// Recycle Velocity Tracker
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (isDragging) {
				if (velocityTracker != null) {
					lastTouchX = getActiveX(ev);
					lastTouchY = getActiveY(ev);

					// Compute velocity within the last 1000ms
					velocityTracker.addMovement(ev);
					velocityTracker.computeCurrentVelocity(1000);

					final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
							.getYVelocity();

					// If the velocity is at least minVelocity, perform a
					// fling
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						// Velocities are negated before being passed on; e.g. with vX -30 and vY
						// 60 px/s and a minimum of 50, 60 passes and onFling gets 30 and -60.
						listener.onFling(lastTouchX, lastTouchY,
								-vX, -vY);
					}
				}
			}

			// Recycle Velocity Tracker
			if (velocityTracker != null) {
				// Recycled on every up, dragging or not, so the next down starts with a fresh
				// tracker.
				velocityTracker.recycle();
				velocityTracker = null;
			}

			break;
		}
		}
		return true;
	}

}
