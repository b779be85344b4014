/*
 * Runnable that hides the alphabetic bar's overlay view, acting only when the overlay exists and
 * is visible (visibility 0 is VISIBLE).
 */
package com.draberex.runninghome.view;
import android.view.View;

class BarHideTask implements Runnable {
    final QuickAlphabeticBar bar;

    BarHideTask(QuickAlphabeticBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.overlayView != null && this.bar.overlayView.getVisibility() == 0) {
            this.bar.overlayView.setVisibility(View.INVISIBLE);
        }

    }
}
