/*
 * Adapter observer for the horizontal list. A content change sets dataChanged, while an
 * invalidation resets the list, and both then redraw the list and request a new layout.
 */
package com.draberex.runninghome.view;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        synchronized (this.listView) {
            // Written under the list's monitor, which is the same lock the gesture listener uses
            // when it updates nextX.
            this.listView.dataChanged = true;
        }

        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
