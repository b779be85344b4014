/*
 * Runnable that dismisses the main activity's shared loading dialog, taking the activity directly
 * rather than through a task.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

class StopLoadingTask implements Runnable {
    final MainActivityNew activity;

    StopLoadingTask(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(activity.loadingDialog);
    }
}
