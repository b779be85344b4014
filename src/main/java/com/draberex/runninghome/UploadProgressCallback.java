/*
 * Shows upload progress in a horizontal dialog. On failure it shows a toast and closes the dialog.
 * On success it closes the dialog, shows a toast and sends message 0 to the activity's handler.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.a.d;
import com.lidroid.xutils.http.f;

class UploadProgressCallback extends d<String> {
	private final ProgressDialog progressDialog;
	final CreateActiveActivityNew activity;

	UploadProgressCallback(CreateActiveActivityNew activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	/**
	 * Only upload reports move the bar, as current over total times 100, truncated: 750 of 1000
	 * gives 75. A total of 0 gives NaN or infinity, which the int cast turns into 0 or
	 * Integer.MAX_VALUE.
	 */
	@Override
	public void a(long total, long current, boolean isUploading) {
		if (isUploading) {
			System.out.println("upload: " + current + "/" + total);
			int progress = (int) (((double) current / total) * 100);
			progressDialog.setProgress(progress);
		} else {
			System.out.println("reply: " + current + "/" + total);
		}

	}

	@Override
	public void a(HttpException error, String msg) {
		System.out.println(msg + "失败");
		Toast toast = Toast.makeText(activity.activityRef, "上传失败", Toast.LENGTH_LONG);
		toast.show();
		progressDialog.dismiss();
	}

	/**
	 * Dismisses the dialog, then posts what=0 to handler so the activity goes on to its next
	 * step.
	 */
	@Override
	public void a(f<String> response) {
		System.out.println(response.a + "成功");
		progressDialog.dismiss();
		Toast.makeText(activity.activityRef, "上传成功", Toast.LENGTH_LONG).show();
		Message message = new Message();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

	/**
	 * The horizontal style has to be set before show; the bar is preset to 100 and given a wait
	 * message.
	 */
	@Override
	public void b() {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(100);
		progressDialog.setMessage("请稍后...");
		progressDialog.show();
	}
}
