/*
 * Callback told that a view was flung, with its X and Y velocities.
 */
package com.draberex.runninghome.emwidget;

import android.view.View;

public interface OnViewFlingListener {
    public void onViewFling(final View view, float velocityX, float velocityY);
}
