/*
 * Drives a horizontal progress dialog through an xUtils upload request and reads the server's JSON
 * reply when the upload ends.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ShareUploadCallback extends RequestCallBack<String>
{
	final ShareMytrack activity;
	private final ProgressDialog progressDialog;

	ShareUploadCallback(ShareMytrack paramShareMytrack,
			ProgressDialog paramProgressDialog) {
		this.activity = paramShareMytrack;
		this.progressDialog = paramProgressDialog;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			System.out.println("upload: " + current + "/" + total);
			// Percent comes from the upload's progress: 512 of 2048 bytes gives 0.25 × 100 = 25.
			// With a total of 0, 0/0 is NaN and casts to 0, while a non-zero current casts to
			// Integer.MAX_VALUE.
			this.progressDialog.setProgress((int)((double) current / total * 100.0D));
		} else {
			System.out.println("reply: " + current + "/" + total);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(this.activity.context, "分享失败", Toast.LENGTH_LONG)
				.show();
		this.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		System.out.println(responseInfo.result);
		try {
			JSONObject localJSONObject = new JSONObject(responseInfo.result);
			// Message code 12 has to match the case in ShareMessageHandler that calls
			// fetchUserTracks.
			if (localJSONObject.getString("state").equals("0")) {
				Message localMessage = new Message();
				localMessage.what = 12;
				activity.messageHandler.sendMessage(localMessage);
				Toast.makeText(activity.context, "上传成功", Toast.LENGTH_LONG).show();
			} else {
				// A missing "state" or "message" key lands in the catch block with a parse-error
				// toast.
				String message = localJSONObject.getString("message");
				Toast.makeText(activity.context, message, Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException localJSONException) {
			Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG).show();
			localJSONException.printStackTrace();
		}
		this.progressDialog.dismiss();
	}

	@Override
	public void onStart() {
		// Style 1 is ProgressDialog.STYLE_HORIZONTAL, so the dialog shows a bar. It starts at 100
		// until onLoading first sets the real percentage.
		this.progressDialog.setProgressStyle(1);
		this.progressDialog.setProgress(100);
		this.progressDialog.setMessage("请稍后...");
		this.progressDialog.show();
	}
}
