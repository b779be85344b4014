/*
 * Drives a ProgressDialog around an image upload for the new-group screen and hands the result
 * back to NewGroupActivity. b() switches the dialog to a horizontal bar with a wait message and
 * shows it, and a(long, long, boolean) moves the bar while its flag is set. The HttpException
 * override logs, shows a long toast and dismisses the dialog. The other override dismisses the
 * dialog and passes arg0.a, with the requestType given at construction, to
 * handleImageUploadResponse.
 */
package com.draberex.runninghome.emactivity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.a.d;
import com.lidroid.xutils.http.f;

class GroupAvatarUploadCallback extends d<String> {

	final NewGroupActivity activity;

	private final int requestType;
	private final ProgressDialog progressDialog;
	
	GroupAvatarUploadCallback(NewGroupActivity homeActivityIn, ProgressDialog dialog, int type) {
		super();
		this.activity = homeActivityIn;
		this.progressDialog = dialog;
		this.requestType = type;
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		if (isUploading) {
			System.out.println("upload: " + current + "/" + total);
			// The percentage is current over total, computed as a double and then truncated:
			// current 512 and total 2048 give 25.
			progressDialog.setProgress((int) (((double) current / total) * 100));
		} else {
			System.out.println("reply: " + current + "/" + total);
		}
	}

	@Override
	public void a(HttpException error, String msg) {
		System.out.println(msg + "失败");
		Toast.makeText(this.activity, "上传失败", Toast.LENGTH_LONG).show();
		progressDialog.dismiss();

	}

	@Override
	public void a(f<String> arg0) {
		progressDialog.dismiss();
		System.out.println(arg0.a + "成功");
		this.activity.handleImageUploadResponse(arg0.a, this.requestType);
	}

	@Override
	public void b() {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(100);
		progressDialog.setMessage("请稍后...");
		progressDialog.show();
	}

}
