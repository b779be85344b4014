/*
 * Click handler that starts ActivityTabhost, the events and groups tab screen, from
 * MainActivityNew.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

/**
 * 空闲时的社区入口：打开 ActivityTabhost
 */
class IdleButtonPanelClickListener implements View.OnClickListener {
    final MainActivityNew activity;

    IdleButtonPanelClickListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityTabhost.class));
    }
}
