/*
 * Click handler that opens the year picker with its layout and button, passing 1 as the last
 * showPicker argument.
 */
package com.draberex.runninghome;

import android.view.View;

class SelectActiveTimeStartClickListener implements View.OnClickListener {

    SelectActiveTimeStartClickListener(SelectActiveTimeActivity selectActiveTimeActivity) {
        this.activity = selectActiveTimeActivity;
    }

    public void onClick(View view) {
        activity.showPicker(activity.years, activity.yearLayout, activity.yearButton, 1);
    }

    final SelectActiveTimeActivity activity;
}
