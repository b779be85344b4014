/*
 * Keeps the tab strip in step with its view pager and passes every event on to an optional
 * delegate listener. While the pager scrolls, the strip records the position and offset and
 * scrolls to match. Once scrolling stops, it snaps to the current tab. A selection updates the tab
 * views.
 */
package com.draberex.runninghome.view;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip tabStrip;

    TabPageChangeListener(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.tabStrip.currentPosition = position;
        this.tabStrip.currentPositionOffset = positionOffset;
        // The scroll goes a fraction of the current tab's width past it, so offset 0.5 on a 200 px
        // tab scrolls 100 px.
        this.tabStrip.scrollToTab(position, (int) ((float) this.tabStrip.tabsContainer.getChildAt(position).getWidth() * positionOffset));
        this.tabStrip.invalidate();
        if (this.tabStrip.delegatePageListener != null) {
            this.tabStrip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            // State 0 is SCROLL_STATE_IDLE: once the pager settles, the strip lines up with the
            // current item with no extra offset.
            this.tabStrip.scrollToTab(this.tabStrip.pager.getCurrentItem(), 0);
        }

        if (this.tabStrip.delegatePageListener != null) {
            this.tabStrip.delegatePageListener.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Stored before updateTabs runs, so the tab views are refreshed for the new selection.
        this.tabStrip.selectedPosition = position;
        this.tabStrip.updateTabs();
        if (this.tabStrip.delegatePageListener != null) {
            this.tabStrip.delegatePageListener.onPageSelected(position);
        }

    }
}
