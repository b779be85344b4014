/*
 * Click handler that opens the month picker with its layout and button, passing 2 as the last
 * showPicker argument.
 */
package com.draberex.runninghome;

import android.view.View;

class SelectActiveTimeEndClickListener implements View.OnClickListener {

    SelectActiveTimeEndClickListener(SelectActiveTimeActivity selectActiveTimeActivity) {
        this.activity = selectActiveTimeActivity;
    }

    public void onClick(View view) {
        activity.showPicker(activity.months, activity.monthLayout, activity.monthButton, 2);
    }

    final SelectActiveTimeActivity activity;
}
