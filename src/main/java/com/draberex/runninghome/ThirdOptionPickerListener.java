/*
 * Opens the distance filter's pull-down menu inside the layout given at construction when its
 * picker is clicked.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class ThirdOptionPickerListener implements OnClickListener {
    final RunFriendActivity activity;
    private final LinearLayout layout;

    ThirdOptionPickerListener(final RunFriendActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onClick(View view) {
        // Slot 3 ties this menu to the distance options and the distance button, whose label
        // FilterConfirmListener parses up to 'k'.
        this.activity.showPullDownMenu(this.activity.distanceOptions, this.layout, this.activity.distanceButton, 3);
    }
}
