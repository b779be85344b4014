/*
 * Turns gestures on the horizontal list into list actions. Down and fling events go straight to
 * the list, and scrolls move its target offset nextX and request layout. Taps and long presses are
 * hit-tested against the visible children in screen coordinates. A hit child's adapter position is
 * leftViewIndex + 1 plus its child index, so leftViewIndex must hold the position just before the
 * first visible child.
 */
package com.draberex.runninghome.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * Compares raw screen coordinates with the child's on-screen bounds, so the test does not
     * depend on the list's scroll or on where it sits in the window.
     */
    private boolean isTouchInside(MotionEvent event, View view) {
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        rect.set(left, top, right, top + view.getHeight());
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return this.listView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        int childCount = this.listView.getChildCount();

        for (int childIndex = 0; childIndex < childCount; ++childIndex) {
            View view = this.listView.getChildAt(childIndex);
            if (this.isTouchInside(motionEvent, view)) {
                if (this.listView.onItemLongClickListener != null) {
                    // Only the first child hit is reported. With leftViewIndex -1 and child index
                    // 2, the position is 2, and the item id is looked up at that same position.
                    this.listView.onItemLongClickListener.onItemLongClick(this.listView, view, this.listView.leftViewIndex + 1 + childIndex,
                            this.listView.adapter.getItemId(childIndex + (this.listView.leftViewIndex + 1)));
                }
                // Stops the search after the first hit. A press that touches no child does
                // nothing.
                break;
            }
        }

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        synchronized (this.listView) {
            // The drag distance builds up in nextX under the list's lock, and the requested layout
            // pass applies it. Moving the finger left gives a positive distanceX, which raises
            // nextX.
            this.listView.nextX += (int) distanceX;
        }

        this.listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int i = 0;

        while (i < this.listView.getChildCount()) {
            View child = this.listView.getChildAt(i);
            // The first child that contains the tap goes to the click listener and then to the
            // selected listener. Each listener is optional, and a tap that hits no child still
            // returns true.
            if (this.isTouchInside(e, child)) {
                if (this.listView.onItemClickListener != null) {
                    this.listView.onItemClickListener.onItemClick(this.listView, child, this.listView.leftViewIndex + 1 + i,
                            this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
                }

                if (this.listView.onItemSelectedListener != null) {
                    this.listView.onItemSelectedListener.onItemSelected(this.listView, child, this.listView.leftViewIndex + 1 + i,
                            this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
                }
                break;
            }
            ++i;
        }

        return true;
    }
}
