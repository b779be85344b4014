/*
 * One-shot layout listener that copies the header content's height onto the list once layout has
 * run. It then unregisters itself, so later layouts leave that value alone.
 */
package com.draberex.runninghome.view;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    HeaderHeightListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        this.listView.headerViewHeight = this.listView.headerViewContent.getHeight();
        this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
