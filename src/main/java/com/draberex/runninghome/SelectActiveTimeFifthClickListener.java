/*
 * Click handler that opens the minute picker with its layout and button; the last showPicker
 * argument is 4, the same as for hours.
 */
package com.draberex.runninghome;

import android.view.View;

class SelectActiveTimeFifthClickListener implements View.OnClickListener {

    SelectActiveTimeFifthClickListener(SelectActiveTimeActivity selectActiveTimeActivity) {
        this.activity = selectActiveTimeActivity;
    }

    public void onClick(View view) {
        activity.showPicker(activity.minutes, activity.minuteLayout, activity.minuteButton, 4);
    }

    final SelectActiveTimeActivity activity;
}
