/*
 * Implements ScrollerCompat for systems older than Gingerbread by passing each call to a platform
 * Scroller.
 */
package com.draberex.runninghome.emwidget;

import android.content.Context;
import android.widget.Scroller;

class ScrollerCompatLegacy extends ScrollerCompat {
	private Scroller scroller;
	
	public ScrollerCompatLegacy(Context context) {
		this.scroller = new Scroller(context);
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// Scroller.fling has no overscroll parameters, so overX and overY are dropped and the
		// fling stops at the min and max bounds.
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
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}
}
