/*
 * Callback that receives a rectangle once it has changed.
 */
package com.draberex.runninghome.emwidget;

import android.graphics.RectF;

public interface OnRectChangedListener {

	public void onRectChanged(RectF newRect);
}
