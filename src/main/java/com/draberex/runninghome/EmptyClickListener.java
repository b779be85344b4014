/*
 * Click handler that starts RunFriendActivity from the main activity. It passes no extras and does
 * not finish the current screen, so the main activity stays open.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

/**
 * Bottom left item: opens the friends hub.
 */
class EmptyClickListener implements View.OnClickListener {
    // 持有外部activity的引用
    final MainActivityNew activity;

    EmptyClickListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RunFriendActivity.class));
    }
}
