/*
 * Shows the activity's shared loading dialog, reached through the ContactAddedSyncTask that holds
 * it; it is a Runnable, so it can run on the UI thread.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

class ShowLoadingTask implements Runnable {
    final ContactAddedSyncTask requestTask;

    ShowLoadingTask(ContactAddedSyncTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void run() {
        DialogUtils.showWaitDialog(requestTask.activity.loadingDialog);
    }
}
