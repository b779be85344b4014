/*
 * Click handler that opens the hour picker with its layout and button; the last showPicker
 * argument is 4, the same as for minutes.
 */
package com.draberex.runninghome;

import android.view.View;

class SelectActiveTimeFourthClickListener implements View.OnClickListener {

    SelectActiveTimeFourthClickListener(SelectActiveTimeActivity selectActiveTimeActivity) {
        this.activity = selectActiveTimeActivity;
    }

    public void onClick(View view) {
        activity.showPicker(activity.hours, activity.hourLayout, activity.hourButton, 4);
    }

    final SelectActiveTimeActivity activity;
}
