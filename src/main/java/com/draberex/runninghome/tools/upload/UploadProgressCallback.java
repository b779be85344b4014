/*
 * Receives the running byte total after each write of an upload.
 */
package com.draberex.runninghome.tools.upload;

/** Told the number of bytes of an upload written so far. */
public interface UploadProgressCallback {
	void onProgress(long bytesWritten);
}
