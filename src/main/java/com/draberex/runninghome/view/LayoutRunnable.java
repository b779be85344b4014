/*
 * Runnable that, when run, asks the horizontal list for a new layout pass.
 */
package com.draberex.runninghome.view;

class LayoutRunnable implements Runnable {
    final HorizontalListView listView;

    LayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        this.listView.requestLayout();
    }
}
