/*
 * Common interface over the platform scrollers, used by PhotoViewAttacher for flings. getScroller
 * picks the subclass from the running API level; callers then fling once and poll
 * computeScrollOffset and getCurrX/getCurrY on each step.
 */
package com.draberex.runninghome.photoview.scroller;

import android.content.Context;
import android.os.Build;

public abstract class BaseScroller {

	public static BaseScroller getScroller(Context context) {
		// Scroller before Gingerbread, OverScroller after; ICS drops the pending-finish step.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			return new CupcakeScroller(context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new GingerbreadScroller(context);
		}
		return new IcsScroller(context);
	}

	public abstract boolean computeScrollOffset();

	/**
	 * overX and overY are overscroll distances; the photo viewer passes 0.
	 */
	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract boolean isFinished();

	public abstract int getCurrX();

	public abstract int getCurrY();
}
