package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

/**
 * Runnable that dismisses the loading dialog of the request task's activity.
 */
class HideLoadingTask implements Runnable {
    final ServerRequestTask2 requestTask;

    HideLoadingTask(ServerRequestTask2 requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(requestTask.activity.loadingDialog);
    }
}
