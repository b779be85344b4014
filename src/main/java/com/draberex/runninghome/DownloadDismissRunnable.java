/*
 * Closes the chat activity's progress dialog; FileDownloadCallback.onError posts it to the UI
 * thread after a failed download.
 */
package com.draberex.runninghome;

class DownloadDismissRunnable implements Runnable {
    DownloadDismissRunnable(final FileDownloadCallback owner) {
        this.owner = owner;
    }

    final FileDownloadCallback owner;

    @Override
    public void run() {
        owner.activity.progressDialog.dismiss();
    }
}
