/*
 * Click handler that closes PKActivity by calling finish on it.
 */
package com.draberex.runninghome;

import android.view.View;

class PkFinishClickListener implements View.OnClickListener {
    final PKActivity activity;

    PkFinishClickListener(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
