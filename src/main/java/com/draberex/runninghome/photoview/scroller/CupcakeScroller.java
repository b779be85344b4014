/*
 * Scroller backend for the oldest platforms that hands each BaseScroller call to
 * android.widget.Scroller.
 */
package com.draberex.runninghome.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

public class CupcakeScroller  extends BaseScroller {
    private final Scroller scroller;

    public CupcakeScroller(Context context) {
        scroller = new Scroller(context);
    }
    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller takes no overscroll range, so overX and overY are ignored and the fling stops
        // at the min and max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }
    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }
    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }
    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }
    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
}
