/*
 * Does nothing when run, and the callback it holds is not read here.
 */
package com.draberex.runninghome;

class EmptyRunnable implements Runnable {
	final ImageDownloadCallback callback;

    EmptyRunnable(ImageDownloadCallback imagedownloadcallback) {
		callback = imagedownloadcallback;
	}

	public void run() {
        ;
    }
}
