/*
 * Opens the online-status filter's pull-down menu inside the layout given at construction when its
 * picker is clicked.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class SecondOptionPickerListener implements OnClickListener {
    final RunFriendActivity activity;
    private final LinearLayout layout;

    SecondOptionPickerListener(final RunFriendActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onClick(View view) {
        // Slot 2 ties this menu to the online options and the online button.
        this.activity.showPullDownMenu(this.activity.onlineOptions, this.layout, this.activity.onlineButton, 2);
    }
}
