/*
 * Opens the third filter's pull-down menu on the active-search screen when its button is clicked.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

class ActiveFilterThreeClickListener implements OnClickListener {
    final SearchActiveActivity activity;

    ActiveFilterThreeClickListener(final SearchActiveActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The 3 names the filter slot and matches the option list, layout and button passed with
        // it.
        this.activity.showPullDownMenu(this.activity.filterThreeOptions, this.activity.filterThreeLayout, this.activity.filterThreeButton, 3);
    }
}
