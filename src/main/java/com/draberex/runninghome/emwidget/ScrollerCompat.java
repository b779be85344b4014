/*
 * Hides which platform scroller runs a fling: create picks the legacy Scroller wrapper below
 * Gingerbread and the OverScroller wrapper from then on, and callers drive both through the same
 * abstract methods.
 */
package com.draberex.runninghome.emwidget;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerCompat {

	public static ScrollerCompat create(Context context) {
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) ? new ScrollerCompatLegacy(context) : new OverScrollerCompat(context);
	}

    public abstract boolean computeScrollOffset();
	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);
    public abstract void forceFinished(boolean finished);
    public abstract int getCurrX();
    public abstract int getCurrY();
}
