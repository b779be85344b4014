/*
 * Starts the group search on the activity when the bound view is clicked.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

class GroupSearchClickListener implements OnClickListener {
    final SearchGroupActivity activity;

    GroupSearchClickListener(final SearchGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.search();
    }
}
