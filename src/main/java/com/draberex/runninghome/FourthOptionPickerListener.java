/*
 * Opens the fourth filter's pull-down menu inside the layout given at construction when its picker
 * is clicked.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class FourthOptionPickerListener implements OnClickListener {
    final RunFriendActivity activity;
    private final LinearLayout layout;

    FourthOptionPickerListener(final RunFriendActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onClick(View view) {
        // Slot 4 is the one FilterOptionSelectListener uses to store fourthFilterValue.
        this.activity.showPullDownMenu(this.activity.fourthFilterOptions, this.layout, this.activity.fourthFilterButton, 4);
    }
}
