/*
 * Click handler that starts ActiveActivity from MainActivityNew without extras; which view was
 * clicked does not matter.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

/**
 * 空闲时的活动入口：打开活动页面
 */
class IdlePanelClickListener implements View.OnClickListener {
    final MainActivityNew activity;

    IdlePanelClickListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActiveActivity.class));
    }
}
