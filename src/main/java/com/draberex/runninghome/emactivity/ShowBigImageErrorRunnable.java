/*
 * Posted to the UI thread after a failed download. It dismisses the progress dialog and sets the
 * placeholder resource on the image view.
 */
package com.draberex.runninghome.emactivity;

class ShowBigImageErrorRunnable implements Runnable {

	final ShowBigImageDownloadCallback callback;

	ShowBigImageErrorRunnable(ShowBigImageDownloadCallback callbackIn){
		this.callback = callbackIn;
	}
	
	@Override
	public void run() {
		this.callback.activity.progressDialog.dismiss();
		this.callback.activity.imageView.setImageResource(this.callback.activity.placeholderResId);
	}

}
