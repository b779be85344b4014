/*
 * Callback told how far a view was dragged, as dx and dy.
 */
package com.draberex.runninghome.emwidget;

import android.view.View;

public interface OnViewDragListener {
    public void onViewDrag(final View view, float dx, float dy);
}
