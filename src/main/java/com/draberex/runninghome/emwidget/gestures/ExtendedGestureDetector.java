/*
 * Extends the drag and fling detection to multi-touch events by following one pointer id through
 * the gesture. Before each event is handed to BaseGestureDetector it updates the followed id from
 * the action and converts it to this event's pointer index, which getActiveX and getActiveY then
 * read.
 */
package com.draberex.runninghome.emwidget.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ExtendedGestureDetector extends BaseGestureDetector {

	/**
	 * -1 is the same value as MotionEvent.INVALID_POINTER_ID and means no pointer is followed.
	 */
	private int activePointerId = -1;
	private int activePointerIndex = 0;
		
	public ExtendedGestureDetector(Context context) {
		super(context);
	}

	@Override
	float getActiveX(MotionEvent ev) {

		// If the index does not fit this event, for example -1 from findPointerIndex, the read can
		// throw and the first pointer's coordinate is used instead.
		try {
			return ev.getX(activePointerIndex);
		} catch (Exception e) {
			return ev.getX();
		}

	}

	@Override
	float getActiveY(MotionEvent ev) {
		try {
			return ev.getY(activePointerIndex);
		} catch (Exception e) {
			return ev.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When the followed finger lifts, follow the other of the first two pointers from its
			// own point, so the next move does not jump.
			final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			// Another finger lifting leaves the followed pointer and the last point as they are.
			if (ev.getPointerId(pointerIndex) == activePointerId) {
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				activePointerId = ev.getPointerId(newPointerIndex);
				lastTouchX = ev.getX(newPointerIndex);
				lastTouchY = ev.getY(newPointerIndex);
			}
			break;
		}

		// Runs after the switch so the base class reads the index that matches the updated id;
		// with no followed pointer the lookup uses pointer id 0.
		activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);			
		return super.onTouchEvent(ev);
	}
}
