/*
 * Writes the download percentage into the progress dialog message, so a progress of 40 shows the
 * prefix followed by 40%.
 */
package com.draberex.runninghome.emactivity;

class ShowBigImageProgressRunnable implements Runnable {

	final ShowBigImageDownloadCallback callback;
	private final int progress;

	ShowBigImageProgressRunnable(ShowBigImageDownloadCallback callbackIn, int p){
		this.callback = callbackIn;
		this.progress = p;
	}
	
	@Override
	public void run() {
		this.callback.activity.progressDialog.setMessage("下载图片: " + progress + "%");
	}

}
