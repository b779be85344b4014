/*
 * Writes download progress into the chat activity's progress dialog on the UI thread, e.g. percent
 * 42 gives a message ending in "42%".
 */
package com.draberex.runninghome;

class DownloadProgressRunnable implements Runnable {

    /**
     * Fixed at construction, so each posted update shows the value from its own callback.
     */
    private final int percent;

    DownloadProgressRunnable(final FileDownloadCallback owner, final int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    final FileDownloadCallback owner;


    @Override
    public void run() {
        owner.activity.progressDialog.setMessage("下载图片: " + percent+"%");
    }
}
