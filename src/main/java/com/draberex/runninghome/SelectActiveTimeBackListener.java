/*
 * Back-button handler for the time picker screen: any click finishes SelectActiveTimeActivity
 * without calling setResult here.
 */
package com.draberex.runninghome;

import android.view.View;

class SelectActiveTimeBackListener implements View.OnClickListener {

    SelectActiveTimeBackListener(SelectActiveTimeActivity selectActiveTimeActivity) {
        this.activity = selectActiveTimeActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }

    final SelectActiveTimeActivity activity;
}
