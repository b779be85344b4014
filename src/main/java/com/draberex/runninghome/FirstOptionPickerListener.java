/*
 * Opens the age filter's pull-down menu inside the layout given at construction when its picker is
 * clicked.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class FirstOptionPickerListener implements OnClickListener {
    final RunFriendActivity activity;
    private final LinearLayout layout;

    FirstOptionPickerListener(final RunFriendActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onClick(View view) {
        // Slot 1 ties this menu to the age options and the age button.
        this.activity.showPullDownMenu(this.activity.ageOptions, this.layout, this.activity.ageButton, 1);
    }
}
