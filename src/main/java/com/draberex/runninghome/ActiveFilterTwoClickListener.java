/*
 * Opens the second filter's pull-down menu on the active-search screen when its button is clicked.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

class ActiveFilterTwoClickListener implements OnClickListener {
    final SearchActiveActivity activity;

    ActiveFilterTwoClickListener(final SearchActiveActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The 2 names the filter slot and matches the option list, layout and button passed with
        // it.
        this.activity.showPullDownMenu(this.activity.filterTwoOptions, this.activity.filterTwoLayout, this.activity.filterTwoButton, 2);
    }
}
