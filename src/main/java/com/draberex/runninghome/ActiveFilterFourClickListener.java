/*
 * Opens the fourth filter's pull-down menu on the active-search screen when its button is clicked.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

class ActiveFilterFourClickListener implements OnClickListener {
    final SearchActiveActivity activity;

    ActiveFilterFourClickListener(final SearchActiveActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The 4 names the filter slot and matches the option list, layout and button passed with
        // it.
        this.activity.showPullDownMenu(this.activity.filterFourOptions, this.activity.filterFourLayout, this.activity.filterFourButton, 4);
    }
}
