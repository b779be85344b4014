/*
 * One-shot layout listener that runs after the tab strip's first layout. It sets the strip's
 * current position to the pager's current page and scrolls that tab into view.
 */
package com.draberex.runninghome.view;

import android.view.ViewTreeObserver;

class InitialPageListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip tabStrip;

    InitialPageListener(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered before the sync, so later layout passes do not repeat it.
        this.tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        this.tabStrip.currentPosition = this.tabStrip.pager.getCurrentItem();
        this.tabStrip.scrollToTab(this.tabStrip.currentPosition, 0);
    }
}
