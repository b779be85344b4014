/*
 * Extends the drag and fling detector to follow one active pointer through multi-touch streams.
 * Each event first updates activePointerId and then resolves it to pointerIndex. The overridden
 * getEventX and getEventY read that index before the base class runs its drag and fling logic.
 * When the active finger lifts while others stay down, tracking moves to another pointer.
 */
package com.draberex.runninghome.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import com.draberex.runninghome.photoview.PointerUtils;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends BaseGestureDetector {

    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int pointerIndex = 0;

	public MultiPointerGestureDetector(Context context) {
		super(context);
	}
	@Override
    float getEventX(MotionEvent event) {
        // If reading at pointerIndex throws, the event's first pointer is read instead.
        try {
            return event.getX(pointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }
    @Override
    float getEventY(MotionEvent event) {
        try {
            return event.getY(pointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = PointerUtils.getActionIndex(action);
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // Picks the other of the first two pointers: if index 0 lifts, index 1 becomes
                    // active. lastX and lastY jump to the new pointer so the next move is not
                    // reported as a large drag.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }
        // With no active pointer, as after an up or a cancel, pointer id 0 is looked up instead.
        this.pointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        return super.onTouchEvent(event);
	}

}
