/*
 * Click listener that starts the add-friend flow by calling the activity's addFriend method,
 * whichever view was clicked.
 */
package com.draberex.runninghome;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {
    final MainActivityNew activity;

    MainActivityClickListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addFriend();
    }
}
