/*
 * Click handler that opens the day picker with its layout and button, passing 3 as the last
 * showPicker argument.
 */
package com.draberex.runninghome;

import android.view.View;

class SelectActiveTimeThirdClickListener implements View.OnClickListener {

    SelectActiveTimeThirdClickListener(SelectActiveTimeActivity selectActiveTimeActivity) {
        this.activity = selectActiveTimeActivity;
    }

    public void onClick(View view) {
        activity.showPicker(activity.days, activity.dayLayout, activity.dayButton, 3);
    }

    final SelectActiveTimeActivity activity;
}
