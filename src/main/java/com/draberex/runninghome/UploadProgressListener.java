/*
 * Converts the written byte count into a whole percent of owner.totalSize and publishes it through
 * the upload task; for example, 250 of 1000 bytes gives 25.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.tools.upload.UploadProgressCallback;

class UploadProgressListener implements UploadProgressCallback {
  final ImageUploadTask owner;

  UploadProgressListener(ImageUploadTask imageUploadTask) {
    super();
    this.owner = imageUploadTask;
  }

  public void onProgress(long writtened) {
    Integer percent = Integer.valueOf((int)((((float)writtened) / ((float)owner.totalSize)) * 100.0f));
    owner.postProgress(new Integer[] {percent});
  }
}
