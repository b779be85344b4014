/*
 * Implements ScrollerCompat for Gingerbread and later by passing each call straight to a platform
 * OverScroller, so a fling can run past its bounds by the given overscroll distances.
 */
package com.draberex.runninghome.emwidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class OverScrollerCompat extends ScrollerCompat {
	private OverScroller scroller;
	
	public OverScrollerCompat(Context context) {
		this.scroller = new OverScroller(context);
	}
	
	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// overX and overY let the fling travel that far beyond minX..maxX and minY..maxY, a range
		// the legacy wrapper cannot offer.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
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
	public int getCurrX() {
		return scroller.getCurrX();
	}
	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}

}
