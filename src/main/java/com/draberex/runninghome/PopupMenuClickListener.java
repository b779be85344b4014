/*
 * Delegates any click on the attached view to the activity's showPopupMenu and ignores which view
 * was clicked.
 */
package com.draberex.runninghome;

import android.view.View;

class PopupMenuClickListener implements View.OnClickListener {
    // 持有外部activity的引用
    final MainActivityNew activity;

    PopupMenuClickListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPopupMenu();
    }
}
