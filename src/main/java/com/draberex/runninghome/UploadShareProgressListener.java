/*
 * Reports the share upload's progress as a whole percentage of UploadShareTask's totalSize,
 * through the task's publishUploadProgress.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.tools.upload.UploadProgressCallback;

class UploadShareProgressListener implements UploadProgressCallback {
/**
 * Its totalSize is read on every callback, so it has to be set before any bytes are reported.
 */
final UploadShareTask task;
	UploadShareProgressListener(UploadShareTask adapty){
		task=adapty;
		
	}
    /**
     * Example: 512000 of 2048000 bytes sent gives 25; the int cast drops any fraction.
     */
    @Override
    public void onProgress(long current) {
        /**
         * 回调方法并不在主线程中调用，所以此处不能直接
		 * 更新UI,通过调用asynctask的publishProgress()方法进行更新
		 */
        task.publishUploadProgress((int)((current / (float) task.totalSize) * 100));
    }
}
