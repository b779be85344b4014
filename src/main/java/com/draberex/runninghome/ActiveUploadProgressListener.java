/*
 * Relays byte counts from an upload to its ActiveUploadTask as whole percentages of totalSize
 * through postProgress.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.tools.upload.UploadProgressCallback;

class ActiveUploadProgressListener implements UploadProgressCallback {

    final ActiveUploadTask task;

    ActiveUploadProgressListener(ActiveUploadTask uploadTask) {
        task = uploadTask;
    }

    @Override
    public void onProgress(long num) {
        // num over totalSize as a percentage: 512 of 2048 gives 25.
        task.postProgress(new Integer[]{(int) ((num / (float) task.totalSize) * 100)});
    }
}
