/*
 * Scroller backend built on OverScroller, so a fling can run past the bounds by the given
 * overscroll distances; other calls are passed straight through.
 */
package com.draberex.runninghome.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GingerbreadScroller extends BaseScroller {

    /**
     * When set, computeScrollOffset advances the scroller one extra step before the step it
     * reports.
     */
    private boolean pendingFinish = false;
    /**
     * Protected so IcsScroller can call it directly and bypass the pendingFinish step.
     */
    protected final OverScroller scroller;

    public GingerbreadScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }
    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }
    @Override
    public boolean computeScrollOffset() {
        // The flag is cleared once it is used, so the extra step happens on one call only.
        if (pendingFinish) {
            scroller.computeScrollOffset();
            pendingFinish = false;
        }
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
