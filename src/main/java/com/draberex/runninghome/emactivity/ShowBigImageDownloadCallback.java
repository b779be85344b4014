/*
 * Receives download events for the full-size image and moves each one onto the UI thread through a
 * Runnable that updates ShowBigImage. On success the file is decoded and shown, progress updates
 * the dialog text, and an error puts the placeholder back.
 */
package com.draberex.runninghome.emactivity;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;

import java.io.File;

class ShowBigImageDownloadCallback implements CloudOperationCallback {

	final ShowBigImage activity;

	ShowBigImageDownloadCallback(ShowBigImage homeActivityIn) {
		this.activity = homeActivityIn;
	}

	@Override
	public void onSuccess(String result) {
		this.activity.runOnUiThread(new ShowBigImageSuccessRunnable(this));
	}

	@Override
	public void onError(String msg) {
		
		Log.e("###", "offline file transfer error:" + msg);
		// Any file already at localPath is deleted before the error Runnable is posted.
		File file = new File(this.activity.localPath);
		if (file.exists()) {
			file.delete();
		}
		this.activity.runOnUiThread(new ShowBigImageErrorRunnable(this));
	}

	@Override
	public void onProgress(final int progress) {
		Log.d("ease", "Progress: "+progress);
		this.activity.runOnUiThread(new ShowBigImageProgressRunnable(this, progress));
	}

}
