/*
 * Click handler fixed to one tab index when it is built. A click moves the strip's pager to that
 * page.
 */
package com.draberex.runninghome.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip tabStrip;
    private final int position;

    TabClickListener(PagerSlidingTabStrip tabStrip, int position) {
        this.tabStrip = tabStrip;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.tabStrip.pager.setCurrentItem(this.position);
    }
}
