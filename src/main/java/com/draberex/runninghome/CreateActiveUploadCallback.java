/*
 * Drives a horizontal progress dialog while the activity's images upload. On success it closes the
 * dialog, sets both DialogUtils flags and finishes the activity. On failure it shows a toast and
 * closes the dialog, leaving the activity open.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.a.d;
import com.lidroid.xutils.http.f;
import com.draberex.runninghome.utils.DialogUtils;

/**
 * Same progress handling as UploadProgressCallback, but the final callback finishes the activity
 * directly instead of messaging handler.
 */
class CreateActiveUploadCallback extends d<String> {
	private final ProgressDialog progressDialog;
	final CreateActiveActivityNew activity;

	CreateActiveUploadCallback(CreateActiveActivityNew activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	/**
	 * Only upload reports move the bar, as a truncated percentage: 300 of 1200 bytes gives 25. A
	 * total of 0 produces NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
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
		System.out.println(error.getExceptionCode() + ":" + msg + "失败");
		Toast.makeText(activity.activityRef, "上传失败", Toast.LENGTH_LONG).show();
		progressDialog.dismiss();
	}

	@Override
	public void a(f<String> response) {
		System.out.println(response.a + "成功");
		progressDialog.dismiss();
		DialogUtils.isShowing = true;
		DialogUtils.isCancelable = true;
		activity.finish();
	}

	/**
	 * The style and message are set before show, and the bar starts at 100.
	 */
	@Override
	public void b() {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(100);
		progressDialog.setMessage("开始上传");
		progressDialog.show();
	}
}
