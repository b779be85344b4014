/*
 * Dismisses the activity's shared loading dialog, reached through the ContactAddedSyncTask that
 * holds it; it is a Runnable, so it can be posted to the UI thread.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

class HideLoadingTask implements Runnable {
    final ContactAddedSyncTask requestTask;

    HideLoadingTask(ContactAddedSyncTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(requestTask.activity.loadingDialog);
    }
}
