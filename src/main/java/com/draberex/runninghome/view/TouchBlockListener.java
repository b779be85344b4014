package com.draberex.runninghome.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * As an OnTouchListener, a true return keeps the event from the view's own handling.
 */
class TouchBlockListener implements View.OnTouchListener {
    final PagerSlidingTabStrip tabStrip;

    TouchBlockListener(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    // Consumes the touch while touch handling is disabled on the strip.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return !this.tabStrip.touchEnabled;
    }
}
