/*
 * Opens the first filter's pull-down menu on the active-search screen when its button is clicked.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

class ActiveFilterOneClickListener implements OnClickListener {
    final SearchActiveActivity activity;

    ActiveFilterOneClickListener(final SearchActiveActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The 1 names the filter slot and matches the option list, layout and button passed with
        // it.
        this.activity.showPullDownMenu(this.activity.filterOneOptions, this.activity.filterOneLayout, this.activity.filterOneButton, 1);
    }
}
