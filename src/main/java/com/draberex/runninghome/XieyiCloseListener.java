/*
 * Closes the XieyiActivity it was built with, by calling finish when the clicked view is tapped.
 */
package com.draberex.runninghome;

import android.view.View;

class XieyiCloseListener implements View.OnClickListener {
    final XieyiActivity activity;

    XieyiCloseListener(XieyiActivity xieyiActivity) {
        this.activity = xieyiActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
