/*
 * Converts byte counts from the multipart entity into whole percentages for ActiveImageUploadTask
 * and posts them through postProgress.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.tools.upload.UploadProgressCallback;

class UploadProgressForwarder
implements UploadProgressCallback {
    UploadProgressForwarder(ActiveImageUploadTask activeImageUploadTask) {
        this.task = activeImageUploadTask;
    }

    @Override
    public void onProgress(long progress) {
        // Float math avoids integer division; for example, 300 of 1200 bytes gives 0.25 * 100 =
        // 25.
        this.task.postProgress(new Integer[]{(int)((float)progress / (float)this.task.totalSize * 100.0f)});
    }

    final ActiveImageUploadTask task;
}
