/*
 * Turns byte counts from the multipart upload into whole percentages and hands them to
 * ShareMytrackUploadTask, which forwards them to the UI thread.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.tools.upload.UploadProgressCallback;

class ShareMytrackUploadProgressListener implements UploadProgressCallback{
	final ShareMytrackUploadTask task;
	  ShareMytrackUploadProgressListener(ShareMytrackUploadTask task)
	  {
	    this.task = task;
	  }
	  
	  /**
	   * The float division keeps the fraction until the int cast, so 299 of 1200 gives 24.
	   */
	  public void onProgress(long progress)
	  {
		// Bytes sent as a percentage of contentLength. For example, 300 of 1200 gives 25.
		task.publishProgressFromListener(new Integer[] { Integer.valueOf((int)((float) progress / task.contentLength * 100.0F)) });
	  }
}
