/*
 * Runnable that shows the alphabetic bar's overlay view, acting only when the overlay exists and
 * is invisible (visibility 4 is INVISIBLE).
 */
package com.draberex.runninghome.view;
import android.view.View;

class BarShowTask implements Runnable {
    final QuickAlphabeticBar bar;

    BarShowTask(QuickAlphabeticBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.overlayView != null && this.bar.overlayView.getVisibility() == 4) {
            this.bar.overlayView.setVisibility(View.VISIBLE);
        }

    }
}
