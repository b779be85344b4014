/*
 * Click handler that starts GroupActivity from the main activity with no extras. The main activity
 * is not finished, so it stays open behind the new screen.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

/**
 * Bottom right item: opens the groups hub.
 */
class IdleClickListener implements View.OnClickListener {
    // 持有外部activity的引用
    final MainActivityNew activity;

    IdleClickListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GroupActivity.class));
    }
}
