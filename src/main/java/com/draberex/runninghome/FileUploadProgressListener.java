/*
 * Reports an upload's progress to its FileUploadTask as whole percentages of totalSize through
 * postProgress.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.tools.upload.UploadProgressCallback;

class FileUploadProgressListener implements UploadProgressCallback {
	final FileUploadTask task;

	FileUploadProgressListener(final FileUploadTask task) {
		this.task = task;
	}

	/**
	 * Float division keeps the fraction: 512 of 2048 bytes gives 25.
	 */
	public void onProgress(long count) {
		task
				.postProgress(new Integer[] { (int) (((float) count / task.totalSize) * 100) });
	}
}
